/*
 * Re-runs a search from a history row. Tapping the row's text copies its saved Title into the
 * search box, moves the cursor to the end and sends 0x2715 (10005) to save and search it.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class SearchHistoryClickListener
    implements View.OnClickListener
{

    SearchHistoryClickListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(View view)
    {
        // The class must match TextView exactly, so subclasses and taps elsewhere in the row do
        // nothing; the parent's tag must be the row's ContentValues.
        if(view.getClass() == TextView.class)
        {
            ContentValues contentvalues = (ContentValues)((View)view.getParent()).getTag();
            activity.searchEdit.setText(contentvalues.getAsString("Title"));
            activity.searchEdit.setSelection(activity.searchEdit.getText().length());
            Message message = activity.uiHandler.obtainMessage(0x2715);
            activity.uiHandler.sendMessage(message);
        }
    }

    final SearchGMapAct activity;
}
