/*
 * Puts the list check back on the row of the stored map vendor, then cancels the dialog, so a
 * choice that was not confirmed is not left shown.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DefaultChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    DefaultChoiceListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        ((AlertDialog)dialoginterface).getListView().setItemChecked(MapVendor.getVendorId(), true);
        dialoginterface.cancel();
    }

    final SearchGMapAct activity;
}
