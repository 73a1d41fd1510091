/*
 * Saves the current map view as a MapArea favorite when Save is pressed in the add-area dialog. It
 * reads the title from the dialog's field and takes the center, zoom and visible bounds from the
 * owner activity's map. It writes one row to the MapDataDB database through saveFave and then
 * shows a short toast. Any exception along the way is printed and no toast appears.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

import java.util.Date;

class SaveMapAreaListener implements DialogInterface.OnClickListener{
	/**
	 * The dialog's title field, read only at click time.
	 */
	private final EditText edittext;
	final AddMapAreaClickListener owner;
	SaveMapAreaListener(AddMapAreaClickListener _owner, EditText _edittext){
		owner = _owner;
		edittext = _edittext;
	}
	
      @Override
      public void onClick(DialogInterface dialog, int whichButton) { 
 		 try{
              String title = edittext.getText().toString();            
              FavesDatabaseHelper db = new FavesDatabaseHelper(owner.activity, "MapDataDB", null, 2);
              ContentValues values = new ContentValues(5);
              values.put("OwnerGuid", owner.activity.mLoginAccount);
              // ObjectGuid is the md5 of the title, so two areas saved with the same title get the
              // same guid.
              values.put("ObjectGuid", SearchAMapAct.md5Of(title));
              values.put("ObjectType", "MapArea");
              values.put("Title", title);
              values.put("DateCreated", (new Date()).getTime());
	              
	              // Center coordinates are converted to microdegrees by truncation; for example,
	              // 31.2304569 becomes 31230456.
	              LatLng ll = owner.activity.mAMap.getCameraPosition().target;
	              int latE6 = (int) (ll.latitude * 1e6);
	              int lngE6 = (int) (ll.longitude * 1e6);
	              
              LatLngBounds latLngBounds = owner.activity.mAMap.getProjection().getVisibleRegion().latLngBounds;
              LatLng northeast = latLngBounds.northeast;
              LatLng southwest = latLngBounds.southwest;
              
              int latSouthwestE6 = (int) (southwest.latitude * 1e6);
              int lngSouthwestE6 = (int) (southwest.longitude * 1e6);
              int latNortheastE6 = (int) (northeast.latitude * 1e6);
              int lngNortheastE6 = (int) (northeast.longitude * 1e6);                   
              
              // Zoom is truncated to an int, so 12.7 is stored as 12.
              int zoomLevel = (int) (owner.activity.mAMap.getCameraPosition().zoom);
              
              values.put("LatE6", latE6);
              values.put("LngE6", lngE6);
              values.put("ZoomLevel", zoomLevel);
              // Southwest goes to the LeftTop columns and northeast to the RightBottom columns,
              // all in microdegrees.
              values.put("LeftTopLatE6", latSouthwestE6);
              values.put("LeftTopLngE6", lngSouthwestE6);
              values.put("RightBottomLatE6", latNortheastE6);
              values.put("RightBottomLngE6", lngNortheastE6);                  

              db.saveFave(values,false);
              Toast.makeText(owner.activity.getBaseContext(), owner.activity.getResources().getString(R.string.save), Toast.LENGTH_SHORT).show();         
          }catch(Exception e) {           
              e.printStackTrace();  
          }
      }
}
