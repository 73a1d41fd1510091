/*
 * Clicking sends message 0x2715 (10005), which MapSearchHandler handles by saving the search box
 * text to history and starting a place search for it.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class SaveSearchClickListener
    implements View.OnClickListener
{

    SaveSearchClickListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(View view)
    {
        Message message = activity.uiHandler.obtainMessage(0x2715);
        activity.uiHandler.sendMessage(message);
    }

    final SearchGMapAct activity;
}
