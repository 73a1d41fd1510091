package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Turns changes between the saved and checked options into show or hide flags, sends one handler
 * message per flag, then saves the choices.
 */
class ConfirmSelectionClickListener implements DialogInterface.OnClickListener {
    final SearchAMapAct activity;
    ConfirmSelectionClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Only options that changed set a flag, so confirming with nothing changed sends nothing.
        if (activity.savedOptions[0] != activity.checkedOptions[0]) {
            if (activity.checkedOptions[0]) {
                activity.mode = "";
                activity.showAllRequested = true;
            }
            if (!activity.checkedOptions[0]) {
                activity.mode = "none";
                activity.hideAllRequested = true;
            }
        }
        if (activity.savedOptions[1] != activity.checkedOptions[1]) {
            if (activity.checkedOptions[1]) {
                activity.mode = "my";
                activity.showMineRequested = true;
            }
            if (!activity.checkedOptions[1]) {
                activity.mode = "none";
                activity.hideMineRequested = true;
            }
        }
        // Flags are checked in the order hide all, hide mine, show all, show mine, so when several
        // are set the last one decides mode. Example: switching from option 0 to option 1 sends
        // 10007 and then 10010, and mode ends as "my".
        if (activity.hideAllRequested) {
            activity.mode = "none";
            Message msg = activity.handler.obtainMessage(10007);
            activity.handler.sendMessage(msg);
        }
        if (activity.hideMineRequested) {
            activity.mode = "none";
            Message msg = activity.handler.obtainMessage(10008);
            activity.handler.sendMessage(msg);
        }
        if (activity.showAllRequested) {
            activity.mode = "";
            Message msg = activity.handler.obtainMessage(10009);
            activity.handler.sendMessage(msg);
        }
        if (activity.showMineRequested) {
            activity.mode = "my";
            Message msg = activity.handler.obtainMessage(10010);
            activity.handler.sendMessage(msg);
        }
        // The flags are cleared so the next confirm starts fresh, and the saved copy then matches
        // what was applied.
        activity.showAllRequested = false;
        activity.hideAllRequested = false;
        activity.showMineRequested = false;
        activity.hideMineRequested = false;
        activity.optionsApplied = true;
        for (int i = 0; i < activity.savedOptions.length; i++) activity.savedOptions[i] = activity.checkedOptions[i];
    }
}
