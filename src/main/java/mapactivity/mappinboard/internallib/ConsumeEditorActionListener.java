/*
 * Swallows every editor action from a text field: returning true reports each action as handled,
 * so the framework's default handling for it does not run.
 */
package mapactivity.mappinboard.internallib;

import android.view.KeyEvent;
import android.widget.TextView;

class ConsumeEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    ConsumeEditorActionListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        return true;
    }

    final SearchGMapAct activity;
}
