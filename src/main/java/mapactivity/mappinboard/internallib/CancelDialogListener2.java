/*
 * Serves as the Cancel button listener for the save-area name dialog; a click does nothing beyond
 * the dialog's own dismissal.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final ShowNameDialogListener owner;

	CancelDialogListener2(ShowNameDialogListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
