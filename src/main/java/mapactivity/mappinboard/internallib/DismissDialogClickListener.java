/*
 * Closes the dialog it was given. CreateTripClickListener wires it to the dialog's first button,
 * so that button also only dismisses. The owner is only stored.
 */
package mapactivity.mappinboard.internallib;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CreateTripClickListener owner;
	private final Dialog dialog;

	DismissDialogClickListener(CreateTripClickListener createTripClickListener,
			Dialog dialog) {
		this.owner = createTripClickListener;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
