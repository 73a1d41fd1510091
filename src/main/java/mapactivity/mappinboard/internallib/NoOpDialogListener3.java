/*
 * Does nothing on click, so a dialog button given this listener only closes by the dialog's
 * default behaviour and changes no state.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class NoOpDialogListener3
    implements android.content.DialogInterface.OnClickListener
{

    NoOpDialogListener3(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final SearchGMapAct activity;
}
