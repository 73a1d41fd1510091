/*
 * Clicking sends message 0x2714, which is 10004: in MapSearchHandler that toggles the soft
 * keyboard, empties the category and history panels and hides the menu panel.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class ClearResultsClickListener
    implements View.OnClickListener
{

    ClearResultsClickListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(View view)
    {
        Message message = activity.uiHandler.obtainMessage(0x2714);
        activity.uiHandler.sendMessage(message);
    }

    final SearchGMapAct activity;
}
