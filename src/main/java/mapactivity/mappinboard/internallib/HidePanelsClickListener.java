/*
 * Hides the clicked view together with the select, search and result panels of the search
 * activity, then closes the soft keyboard if a view has focus.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HidePanelsClickListener implements View.OnClickListener {
    final SearchAMapAct activity;
    HidePanelsClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // The panels are hidden only when a view is passed; the keyboard step runs either way.
        if(v!=null) {
            v.setVisibility(View.GONE);
            activity.ll_select.setVisibility(View.GONE);
            activity.ll_search.setVisibility(View.GONE);
            activity.ll_result.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null && activity.getCurrentFocus()!=null){
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
