/*
 * Discards pending edits in the selection dialog: each applied D2 value is copied back into D1 and
 * its row re-checked to match, so the dialog shows the last confirmed state.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ResetChoicesClickListener implements DialogInterface.OnClickListener {
    final SearchAMapAct activity;
    ResetChoicesClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // D2's length bounds the loop, so D1 must be at least as long.
        for (int i = 0; i < activity.mSelectCategoryD2Values.length; i++) {
            activity.mSelectCategoryD1Values[i] = activity.mSelectCategoryD2Values[i];
            ((AlertDialog) dialog).getListView().setItemChecked(i, activity.mSelectCategoryD2Values[i]);
        }
    }
}
