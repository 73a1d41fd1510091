package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

/**
 * The btn_retrieve_from button copies from into to; any other view it is attached to copies to
 * into from.
 */
class SwapSearchFieldClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    SwapSearchFieldClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retrieve_from) {
            String sFrom = activity.fromInput.getText().toString();
            activity.toInput.setText(sFrom);
        } else {
            String sFrom = activity.toInput.getText().toString();
            activity.fromInput.setText(sFrom);
        }
        // Message 10005 is posted on both branches, the same message the suggestion click sends.
        Message msg = activity.handler.obtainMessage(10005);
        activity.handler.sendMessage(msg);
    }
}
