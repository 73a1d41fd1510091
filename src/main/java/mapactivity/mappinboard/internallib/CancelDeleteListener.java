/*
 * Negative-button handler of the delete confirmation dialog; it does nothing, so pressing no just
 * closes the dialog.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener activity;

	CancelDeleteListener(DeleteClickListener act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
