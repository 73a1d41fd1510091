/*
 * Cancel handler for the vendor dialog: it re-checks the row at MapVendor's current vendor id so
 * the list shows the stored vendor again, then cancels the dialog.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnClickListener {
	final NewPinAMapAct activity;

	ChoiceCancelListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(((AlertDialog) dialog)).getListView().setItemChecked(
				MapVendor.getVendorId(), true);
		dialog.cancel();
	}

}
