/*
 * Makes the clicked view invisible and toggles the soft keyboard; the string passed to
 * getSystemService is the value of Context.INPUT_METHOD_SERVICE.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideViewClickListener
    implements View.OnClickListener
{

    HideViewClickListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(View view)
    {
        // INVISIBLE rather than GONE, so the view still takes up its layout space.
        view.setVisibility(View.INVISIBLE);
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
        inputmethodmanager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final SearchGMapAct activity;
}
