/*
 * Copies text between the two address fields depending on the clicked button, then sends message
 * 10005 to the activity's handler.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class SwapSearchFieldClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    SwapSearchFieldClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // btn_retrieve_from copies editAddress_m into editAddress, and any other view copies the
        // other way.
        if (v.getId() == R.id.btn_retrieve_from) {
            String sFrom = activity.editAddress_m.getText().toString();
            activity.editAddress.setText(sFrom);
        } else {
            String sFrom = activity.editAddress.getText().toString();
            activity.editAddress_m.setText(sFrom);
        }
        Message msg = activity.mHandler.obtainMessage(10005);
        activity.mHandler.sendMessage(msg);
    }
}
