/*
 * Sends message 10004 to the activity's handler on each click, so repeated taps queue repeated
 * messages.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class SearchRequestClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    SearchRequestClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        Message msg = activity.mHandler.obtainMessage(10004);
        activity.mHandler.sendMessage(msg);
    }
}
