/*
 * The keyboard is closed through the window token of whatever view holds focus in the activity,
 * not the clicked view, which has just been hidden.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the clicked view and closes the soft keyboard when a view has focus.
 */
class DismissKeyboardClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    DismissKeyboardClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if(v!=null)
            v.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the input service and the focused view are checked, because without a focused view
        // there is no window token to pass.
        if(imm!=null){
            if (activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
