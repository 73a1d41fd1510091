/*
 * Before opening dialog 1, copies the applied choices in D2 into the editable D1, so the dialog
 * starts from the last confirmed selection.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ShowSelectionDialogClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    ShowSelectionDialogClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.mSelectCategoryD2Values.length; i++) activity.mSelectCategoryD1Values[i] = activity.mSelectCategoryD2Values[i];
        activity.showDialog(1);
    }
}
