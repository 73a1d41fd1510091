/*
 * Posts message 100013 to the activity's handler on each click; the handler rebuilds the
 * saved-area list and the photo strip.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
	final SearchAMapAct activity;

	RefreshClickListener2(SearchAMapAct _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
        Message msg = activity.mHandler.obtainMessage(100013);
        activity.mHandler.sendMessage(msg);
	}

}
