/*
 * Stores the vendor picked in the single-choice dialog through MapVendor.setVendorId and closes
 * the dialog. It then starts the intent from MapVendor.createMapIntent with the current
 * coordinates, source and request code.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

class PlacemarkChoiceListener implements DialogInterface.OnClickListener {
	final NewPinAMapAct activity;

	PlacemarkChoiceListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// getCheckedItemPosition gives -1 when no row is checked, and that value is passed on
		// unchanged.
		int newVendorId = ((AlertDialog) dialog).getListView()
				.getCheckedItemPosition();
		MapVendor.setVendorId(activity, newVendorId);
		dialog.dismiss();
		Intent intent = MapVendor.createMapIntent(activity);
		intent.putExtra("lat", activity.latitude);
		intent.putExtra("lng", activity.longitude);
		intent.putExtra("from", activity.fromSource);
		intent.putExtra("optype", activity.requestCode);
		(this.activity).startActivity(intent);
	}

}
