package mapactivity.mappinboard.internallib;
// SCRATCH STAND-IN (not in the repo)
public class ObjectDetailAct extends android.app.Activity { void gotoRefresh() {} }
