/*
 * Saves the current map view as a named MapArea favourite when the OK button of the name dialog is
 * pressed. It reads the name from the dialog's EditText and the visible bounds and camera from
 * owner.A.map. It then builds one ContentValues row, passes it to FavesDatabaseHelper.saveFave and
 * shows a confirmation toast. Any exception is printed, and no toast appears.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

class SaveAreaPositiveListener implements DialogInterface.OnClickListener {
	final ShowNameDialogListener owner;
	private final EditText nametxt;

	SaveAreaPositiveListener(ShowNameDialogListener listener, EditText txtnam) {
		owner = listener;
		nametxt = txtnam;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		try{
			String placename = nametxt.getText().toString();
			FavesDatabaseHelper dbhelper = new FavesDatabaseHelper(
					owner.A, "MapDataDB", null, 2);
			VisibleRegion vr = owner.A.map.getProjection().getVisibleRegion();
			// The bounds are stored as truncated microdegrees. Southwest fills the LeftTop keys
			// and northeast fills the RightBottom keys.
			int lat_e6 = (int) (vr.latLngBounds.southwest.latitude * 1E6);
			int lng_e6 = (int) (vr.latLngBounds.southwest.longitude * 1E6);
			int toplat_e6 = (int) (vr.latLngBounds.northeast.latitude * 1E6);
			int toplng_e6 = (int) (vr.latLngBounds.northeast.longitude * 1E6);

			LatLng pos = owner.A.map.getCameraPosition().target;
			// The capacity of 5 is only an initial size; the row ends up holding twelve entries.
			ContentValues newRow = new ContentValues(5);
			newRow.put("OwnerGuid", owner.A.selectedRadius);
			// ObjectGuid is derived through md5Of from the name text alone, not from the position.
			newRow.put("ObjectGuid", SearchGMapAct.md5Of(placename));
			newRow.put("ObjectType", "MapArea");
			newRow.put("Title", placename);
			newRow.put("DateCreated", System.currentTimeMillis());
			newRow.put("LatE6", (int) (pos.latitude * 1e6));
			newRow.put("LngE6", (int) (pos.longitude * 1e6));
			// The zoom is truncated to an int, so 14.7 is stored as 14.
			newRow.put("ZoomLevel", (int) owner.A.map.getCameraPosition().zoom);
			newRow.put("LeftTopLatE6", lat_e6);
			newRow.put("LeftTopLngE6", lng_e6);
			newRow.put("RightBottomLatE6", toplat_e6);
			newRow.put("RightBottomLngE6", toplng_e6);
			dbhelper.saveFave(newRow, false);
			Toast toast = Toast.makeText(owner.A.getBaseContext(), owner.A.getResources()
					.getString(R.string.cvr_btntext_ok), Toast.LENGTH_SHORT);
			toast.show();
		}
		catch(Exception ex){ex.printStackTrace();}
	}
}
