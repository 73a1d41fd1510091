/*
 * Focus listener that selects all text when a view gains focus, so that typing replaces the old
 * value; the view must be an EditText or the cast fails.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.EditText;

class SelectAllOnFocusListener implements android.view.View.OnFocusChangeListener {
    final LoginActivity activity;

    SelectAllOnFocusListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            ((EditText)view).selectAll();
        }
    }
}
