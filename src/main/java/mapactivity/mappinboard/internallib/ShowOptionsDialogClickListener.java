/*
 * Opens the activity's managed dialog with id 2 through Activity.showDialog, which builds it with
 * onCreateDialog the first time.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ShowOptionsDialogClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    ShowOptionsDialogClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.showDialog(2);
    }
}
