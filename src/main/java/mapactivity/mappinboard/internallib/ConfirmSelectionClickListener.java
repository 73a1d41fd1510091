/*
 * Applies pending choices from the selection dialog when it is confirmed. D1 holds the values
 * being edited and D2 the ones last applied; each of the two entries that changed sets a show or
 * hide request flag. Then each set flag sends one handler message: 10007 for hideAllRequested,
 * 10008 for hideMineRequested, 10009 for showAllRequested and 10010 for showMineRequested.
 * Afterwards the flags are cleared and D1 is copied into D2, so the next dialog starts from the
 * applied state.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.os.Message;

class ConfirmSelectionClickListener implements DialogInterface.OnClickListener {
    final SearchAMapAct activity;
    ConfirmSelectionClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Entry 0 changed: checked sets showAllRequested with command type "", and unchecked sets
        // hideAllRequested with "none".
        if (activity.mSelectCategoryD2Values[0] != activity.mSelectCategoryD1Values[0]) {
            if (activity.mSelectCategoryD1Values[0]) {
                activity.mCurrentCmdType = "";
                activity.showAllRequested = true;
            }
            if (!activity.mSelectCategoryD1Values[0]) {
                activity.mCurrentCmdType = "none";
                activity.hideAllRequested = true;
            }
        }
        // Entry 1 works the same way with "my" and the mine flags; switching from entry 0 to entry
        // 1 sets both hideAllRequested and showMineRequested.
        if (activity.mSelectCategoryD2Values[1] != activity.mSelectCategoryD1Values[1]) {
            if (activity.mSelectCategoryD1Values[1]) {
                activity.mCurrentCmdType = "my";
                activity.showMineRequested = true;
            }
            if (!activity.mSelectCategoryD1Values[1]) {
                activity.mCurrentCmdType = "none";
                activity.hideMineRequested = true;
            }
        }
        // Messages go out in a fixed order (hide all, hide mine, show all, show mine), so
        // mCurrentCmdType ends with the value of the last set flag, "my" in that example.
        if (activity.hideAllRequested) {
            activity.mCurrentCmdType = "none";
            Message msg = activity.mHandler.obtainMessage(10007);
            activity.mHandler.sendMessage(msg);
        }
        if (activity.hideMineRequested) {
            activity.mCurrentCmdType = "none";
            Message msg = activity.mHandler.obtainMessage(10008);
            activity.mHandler.sendMessage(msg);
        }
        if (activity.showAllRequested) {
            activity.mCurrentCmdType = "";
            Message msg = activity.mHandler.obtainMessage(10009);
            activity.mHandler.sendMessage(msg);
        }
        if (activity.showMineRequested) {
            activity.mCurrentCmdType = "my";
            Message msg = activity.mHandler.obtainMessage(10010);
            activity.mHandler.sendMessage(msg);
        }
        // Clearing the flags stops a later confirmation from resending these requests.
        activity.showAllRequested = false;
        activity.hideAllRequested = false;
        activity.showMineRequested = false;
        activity.hideMineRequested = false;
        activity.mSelectD1Checked = true;
        // D2's length bounds the loop, so D1 must be at least as long.
        for (int i = 0; i < activity.mSelectCategoryD2Values.length; i++) activity.mSelectCategoryD2Values[i] = activity.mSelectCategoryD1Values[i];
    }
}
