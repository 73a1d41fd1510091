/*
 * Empties one of two SearchAMapAct search boxes, chosen by the id of the clicked view.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

/**
 * Empties the search box whose clear icon was clicked.
 */
class ClearTextClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    ClearTextClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // Any view with a different id falls to the else branch and clears editAddress.
        if (v.getId() == 2131099889) {
            activity.editAddress_m.setText("");
        } else {
            activity.editAddress.setText("");
        }
    }
}
