/*
 * Shows a long toast, built with the application context, each time the watched view gains or
 * loses focus; the text says which of the two happened.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.Toast;

class FocusChangeListener implements View.OnFocusChangeListener {
	final NewPinAMapAct activity;

	FocusChangeListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Toast.makeText(this.activity.getApplicationContext(),
					"got the focus", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.activity.getApplicationContext(),
					"lost the focus", Toast.LENGTH_LONG).show();
		}
	}

}
