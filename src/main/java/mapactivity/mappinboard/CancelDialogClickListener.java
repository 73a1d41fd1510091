/*
 * Negative-button handler for the delete confirmation dialog; its onClick does nothing, so
 * pressing it only lets the dialog close.
 */
package mapactivity.mappinboard;

import android.content.DialogInterface;

	class CancelDialogClickListener implements DialogInterface.OnClickListener {
		
		final ConfirmDeleteClickListener owner;
		
		CancelDialogClickListener(ConfirmDeleteClickListener owner) {
			this.owner = owner;
		}
		
		public void onClick(DialogInterface dialogInterface, int i) {}
	}
