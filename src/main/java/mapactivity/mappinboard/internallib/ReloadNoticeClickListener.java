/*
 * Sends message 10009, the same one ConfirmSelectionClickListener sends for showAllRequested, then
 * shows a short notice built from a resource string.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

import com.lurencun.android.system.ActivityUtil;

class ReloadNoticeClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    ReloadNoticeClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View arg0) {
        Message msg = activity.mHandler.obtainMessage(10009);
        activity.mHandler.sendMessage(msg);
        ActivityUtil.show(activity, activity.getResources().getString(2131165335));
    }
}
