/*
 * Confirms the map vendor choice. The checked row position is stored through MapVendor.setVendorId
 * and the dialog is dismissed. The intent that MapVendor builds is then started with the
 * activity's lat, lng, fromSource and optionType as extras.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

class StartNavigationListener
    implements android.content.DialogInterface.OnClickListener
{

    StartNavigationListener(SearchGMapAct searchgmapact)
    {
        activity = searchgmapact;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The checked row index is stored as the vendor id, and DefaultChoiceListener checks that
        // same index back, so vendor ids must match the list's row order.
        MapVendor.setVendorId(activity, ((AlertDialog)dialoginterface).getListView().getCheckedItemPosition());
        dialoginterface.dismiss();
        Intent intent = MapVendor.createMapIntent(activity);
        intent.putExtra("lat", activity.lat);
        intent.putExtra("lng", activity.lng);
        intent.putExtra("from", activity.fromSource);
        intent.putExtra("optype", activity.optionType);
        activity.startActivity(intent);
    }

    final SearchGMapAct activity;
}
