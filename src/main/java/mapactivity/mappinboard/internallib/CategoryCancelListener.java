/*
 * Discards unconfirmed category choices when the filter dialog is cancelled, copying the
 * activity's appliedFilters back into checkedFilters and into the dialog's list checks.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CategoryCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    CategoryCancelListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        for(int j = 0; j < activity.appliedFilters.length; j++)
        {
            // The loop runs over appliedFilters' length, so checkedFilters and the list must have
            // at least that many entries.
            activity.checkedFilters[j] = activity.appliedFilters[j];
            ((AlertDialog)dialoginterface).getListView().setItemChecked(j, activity.appliedFilters[j]);
        }

    }

    final SearchGMapAct activity;
}
