/*
 * Dismisses the new-trip dialog from its cancel button without reading the input, so no trip is
 * created. The owner reference is only stored.
 */
package mapactivity.mappinboard.internallib;

import android.app.Dialog;
import android.view.View;

class CancelNewTripClickListener implements View.OnClickListener {
    final NewTripClickListener owner;
	private final Dialog dialog;

	CancelNewTripClickListener(NewTripClickListener tripClickListener,
			Dialog dialog2) {
		owner = tripClickListener;
		dialog = dialog2;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
