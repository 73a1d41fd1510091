/*
 * Focus-change listener whose callback is empty, so focus changes have no effect here.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class InputFocusChangeListener implements View.OnFocusChangeListener {
    final SearchAMapAct activity;
    InputFocusChangeListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {}
}
