package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

/**
 * Posts message 10003, the same message the retry button sends.
 */
class RefreshClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    RefreshClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        Message msg = activity.handler.obtainMessage(10003);
        activity.handler.sendMessage(msg);
    }
}
