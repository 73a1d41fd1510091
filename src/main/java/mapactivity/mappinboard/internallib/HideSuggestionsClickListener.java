/*
 * On click, hides the tapped view and the ll_select and ll_search panels of the search activity,
 * then dismisses the soft keyboard if any view holds focus.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideSuggestionsClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    HideSuggestionsClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if(v!=null) {
            v.setVisibility(View.GONE);
            activity.ll_select.setVisibility(View.GONE);
            activity.ll_search.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, so a missing input service or focused view ends the method
        // quietly.
        if(imm!=null && activity.getCurrentFocus()!=null){
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
