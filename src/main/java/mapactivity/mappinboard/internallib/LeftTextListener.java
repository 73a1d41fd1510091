/*
 * Opens PlaceDetailAct from a ViewImage screen, passing the activity's filename along with empty
 * title and pointguid extras.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class LeftTextListener implements View.OnClickListener {
	final ViewImage activity;
	LeftTextListener(ViewImage activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		Intent it = null;
		// Intent: place
		it = new Intent(this.activity, PlaceDetailAct.class);
		it.putExtra("filename", this.activity.filename);
		it.putExtra("title", "");
		it.putExtra("pointguid", "");
		this.activity.startActivity(it);
	}
}
