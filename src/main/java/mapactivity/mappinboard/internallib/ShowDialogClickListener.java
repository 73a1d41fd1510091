/*
 * Click handler that asks the activity to show its managed dialog with id 2.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final NewPinAMapAct activity;

	ShowDialogClickListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showDialog(2);
	}

}
