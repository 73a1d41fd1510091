/*
 * Opens a saved area from a result row. It sends 0x2711 (10001) with the row's coordinates and
 * zoom, so MapSearchHandler centres the map and searches there, then hides the menu and search
 * panels and toggles the keyboard.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

class SearchResultClickListener3
    implements View.OnClickListener
{

    SearchResultClickListener3(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(View view)
    {
        // Only a view whose class is exactly LinearLayout reacts. Its tag must be ContentValues
        // holding LatE6, LngE6 and ZoomLevel, since intValue is called on each.
        if(view.getClass() == LinearLayout.class)
        {
            ContentValues contentvalues = (ContentValues)view.getTag();
            Message message = activity.uiHandler.obtainMessage(0x2711);
            Bundle bundle = message.getData();
            bundle.putInt("LatE6", contentvalues.getAsInteger("LatE6").intValue());
            bundle.putInt("LngE6", contentvalues.getAsInteger("LngE6").intValue());
            bundle.putInt("zoomlevel", contentvalues.getAsInteger("ZoomLevel").intValue());
            activity.uiHandler.sendMessage(message);
            activity.menuPanel.setVisibility(View.INVISIBLE);
            activity.searchPanel.setVisibility(View.INVISIBLE);
            InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
            // 1 and 2 are the values of SHOW_IMPLICIT and HIDE_NOT_ALWAYS, the same flags used by
            // the other keyboard toggles.
            inputmethodmanager.toggleSoftInput(1, 2);
        }
    }

    final SearchGMapAct activity;
}
