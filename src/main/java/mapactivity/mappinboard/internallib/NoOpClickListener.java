/*
 * Dialog click listener with an empty onClick, for buttons that need no action of their own.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final NewPinAMapAct activity;

	NoOpClickListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
