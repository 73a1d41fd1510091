/*
 * Yes handler of the discard prompt: it asks the placemarker to delete the saved point named by
 * its pointGuid.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class ConfirmDiscardListener implements DialogInterface.OnClickListener {
		final CancelClickListener parent;

		ConfirmDiscardListener(CancelClickListener parent2) {
			parent = parent2;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			parent.placemarker.sendPointDelete(parent.placemarker.pointGuid);
		}
	}
