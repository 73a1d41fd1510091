/*
 * Reset handler that sets every itemChecked entry back to itemCheckedDefault, the last confirmed
 * choice, and checks or unchecks the matching dialog rows so the list and the array agree.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ChoiceResetListener implements DialogInterface.OnClickListener {
	final NewPinAMapAct activity;

	ChoiceResetListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int idx = 0; idx < activity.itemCheckedDefault.length; idx++) {
			activity.itemChecked[idx] = this.activity.itemCheckedDefault[idx];
			(((AlertDialog) dialog)).getListView().setItemChecked(idx,
					activity.itemCheckedDefault[idx]);
		}
		return;
	}

}
