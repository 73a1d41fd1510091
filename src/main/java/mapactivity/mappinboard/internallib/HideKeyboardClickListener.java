/*
 * Hides the clicked view and closes the soft keyboard using the focused view's window token.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    HideKeyboardClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if(v!=null) {
            v.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            // Reading focus once into a local means the null check and the token call see the same
            // view.
            View focus = activity.getCurrentFocus();
            if(focus!=null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
