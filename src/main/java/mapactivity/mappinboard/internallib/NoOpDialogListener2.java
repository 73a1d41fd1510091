/*
 * No button of the discard prompt in CancelClickListener; it keeps the parent reference, but a
 * click does nothing beyond closing the dialog.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {
		final CancelClickListener parent;

		NoOpDialogListener2(CancelClickListener parent2) {
			parent = parent2;
		}

		/** User clicked "No" so do nothing. */
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
