/*
 * Yes handler of the clear prompt: it asks the placemarker to delete the draft, passing the
 * screen's current pointGuid.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {
		final CancelClickListener parent;

		ConfirmClearListener(CancelClickListener parent2) {
			parent = parent2;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			parent.placemarker.sendDraftDelete(parent.placemarker.pointGuid);

		}
	}
