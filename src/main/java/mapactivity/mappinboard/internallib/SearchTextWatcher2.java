package mapactivity.mappinboard.internallib;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the search box lists the saved map areas whose title holds the typed text
 * (message 10006 with "keyword").
 */
class SearchTextWatcher2
    implements TextWatcher
{

    SearchTextWatcher2(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void afterTextChanged(Editable editable)
    {
        // The keyword is posted through the handler, so the lookup runs from the message queue and
        // not inside the text change. Clearing the box sends an empty keyword.
        Message message = activity.uiHandler.obtainMessage(10006);
        message.getData().putString("keyword", editable.toString());
        activity.uiHandler.sendMessage(message);
    }

    final SearchGMapAct activity;
}
