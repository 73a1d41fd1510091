package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

/** 
 * Inner class for offering refresh functionality.
 */
class RefreshClickListener implements View.OnClickListener {

	final ObjectDetailAct activity;
	final SearchAMapAct mapActivity;

	RefreshClickListener(ObjectDetailAct activity) {
		this.activity = activity;
		this.mapActivity = null;
	}

	RefreshClickListener(SearchAMapAct activity) {
		this.activity = null;
		this.mapActivity = activity;
	}

	public void onClick(View v) {
		// On the map screen: posts message 10003, the same message the retry button sends.
		if (mapActivity != null) {
			Message msg = mapActivity.mHandler.obtainMessage(10003);
			mapActivity.mHandler.sendMessage(msg);
			return;
		}
		// On the photo detail screen it is the title bar's back button.
		activity.superOnBackPressed();
	}
}
