/*
 * Clicking sends message 0x2713 (10003), which MapSearchHandler handles by opening the menu panel
 * and filling it with saved searches and saved map areas.
 */
package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.view.View;

class ShowHistoryClickListener
    implements View.OnClickListener
{

    ShowHistoryClickListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(View view)
    {
        Message message = activity.uiHandler.obtainMessage(0x2713);
        activity.uiHandler.sendMessage(message);
    }

    final SearchGMapAct activity;
}
