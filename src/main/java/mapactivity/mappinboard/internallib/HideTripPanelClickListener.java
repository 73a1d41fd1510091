/*
 * Hides the end-address text of the search activity, then queues message 10011 for the activity's
 * handler to process on its looper.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class HideTripPanelClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    HideTripPanelClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.txt_addr_end.setVisibility(View.GONE);
        Message msg = activity.mHandler.obtainMessage(10011);
        activity.mHandler.sendMessage(msg);
    }
}
