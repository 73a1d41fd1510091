/*
 * Sends message 10003 to the search activity's handler on click; the work happens when the handler
 * processes it.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    RetryClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        Message msg = activity.mHandler.obtainMessage(10003);
        activity.mHandler.sendMessage(msg);
    }
}
