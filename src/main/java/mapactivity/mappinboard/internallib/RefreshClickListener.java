package mapactivity.mappinboard.internallib;

import android.view.View;

/** 
 * Inner class for offering refresh functionality.
 */
class RefreshClickListener implements View.OnClickListener {

	final ObjectDetailAct activity;

	RefreshClickListener(ObjectDetailAct activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.gotoRefresh();
	}
}
