package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of a search box lists the saved map areas whose title holds the typed text
 * (message 10006 with "keyword").
 */
class SearchBoxTextWatcher implements TextWatcher {
    final SearchAMapAct activity;
    SearchBoxTextWatcher(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {
        // One message is sent per change, including when the box is cleared, so an empty keyword
        // is sent too.
        Message msg = activity.mHandler.obtainMessage(10006);
        msg.getData().putString("keyword", s.toString());
        activity.mHandler.sendMessage(msg);
    }
}
