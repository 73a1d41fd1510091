package mapactivity.mappinboard.internallib;

import android.view.View;

/**
 * Copies the saved choices into the working array before opening dialog 1, so cancelled edits do
 * not carry over.
 */
class ShowSelectionDialogClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    ShowSelectionDialogClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // checkedOptions must be at least as long as savedOptions.
        for (int i = 0; i < activity.savedOptions.length; i++) activity.checkedOptions[i] = activity.savedOptions[i];
        activity.showDialog(1);
    }
}
