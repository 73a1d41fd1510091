/*
 * Copies a tapped suggestion's title into both address fields of the search activity, then sends
 * message 10005 to the activity's handler.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.os.Message;
import android.view.View;

class AddressSuggestionClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    AddressSuggestionClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // Only an exact AddresseTextView counts, not a subclass; the row data comes from the
        // parent view's tag, which must hold ContentValues with a Title key.
        if (v.getClass() == AddresseTextView.class ){
            ContentValues cv = (ContentValues) ((View)v.getParent()).getTag();
            String sdetail = cv.getAsString("Title");
            activity.editAddress_m.setText(sdetail);
            activity.editAddress_m.setSelection(activity.editAddress_m.getText().length());
            String sFrom = activity.editAddress_m.getText().toString();
            activity.editAddress.setText(sFrom);
            Message msg = activity.mHandler.obtainMessage(10005);
            activity.mHandler.sendMessage(msg);
        }
    }
}
