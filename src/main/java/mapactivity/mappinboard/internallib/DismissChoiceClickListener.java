/*
 * When cancelled, moves the list's check back to the stored vendor id, undoing an unconfirmed
 * pick, then cancels the dialog.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissChoiceClickListener implements DialogInterface.OnClickListener {
    final SearchAMapAct activity;
    DismissChoiceClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        ((AlertDialog) dialog).getListView().setItemChecked(MapVendor.getVendorId(), true);
        dialog.cancel();
    }
}
