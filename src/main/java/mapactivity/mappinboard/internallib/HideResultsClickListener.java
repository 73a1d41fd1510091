/*
 * Hides the clicked view with the select and search panels, leaving ll_result as it is, and then
 * closes the soft keyboard for the focused view.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideResultsClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    HideResultsClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // A null view skips all hiding, but the keyboard is still closed.
        if(v!=null) {
            v.setVisibility(View.GONE);
            activity.ll_select.setVisibility(View.GONE);
            activity.ll_search.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null && activity.getCurrentFocus()!=null){
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
