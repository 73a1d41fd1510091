/*
 * When the dialog is confirmed, stores the checked row as the map vendor choice, opens the map
 * screen with the current position, origin and operation type, and closes the search activity.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

class ConfirmRouteClickListener implements DialogInterface.OnClickListener {
    final SearchAMapAct activity;
    ConfirmRouteClickListener(SearchAMapAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // getCheckedItemPosition gives -1 (ListView.INVALID_POSITION) when no row is checked.
        MapVendor.setVendorId(activity, ((AlertDialog) dialog).getListView().getCheckedItemPosition());
        dialog.dismiss();
        Intent intent = MapVendor.createMapIntent(activity);
        intent.putExtra("lat", activity.mCurrentLat);
        intent.putExtra("lng", activity.mCurrentLng);
        intent.putExtra("from", activity.FROM);
        intent.putExtra("optype", activity.mOpType);
        activity.startActivity(intent);
        activity.finish();
    }
}
