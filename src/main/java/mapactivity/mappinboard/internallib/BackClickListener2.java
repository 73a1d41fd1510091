package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard before going back. With no current focus the keyboard step is skipped and
 * onBackPressed still runs.
 */
class BackClickListener2 implements View.OnClickListener {
	final SearchAMapAct activity;

	BackClickListener2(SearchAMapAct _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
		
		activity.onBackPressed();
	}

}
