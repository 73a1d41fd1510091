/*
 * Starts SampleActivity from a ViewImage screen on any click, with no extras and no regard to
 * which view was clicked.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;

class RightTextListener implements View.OnClickListener {
	final ViewImage activity;
	
	RightTextListener(ViewImage activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		Intent it = null;
		it = new Intent(this.activity, SampleActivity.class);
		this.activity.startActivity(it);
	}
}
