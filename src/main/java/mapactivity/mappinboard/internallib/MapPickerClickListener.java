/*
 * Opens the map picker around the activity's current position with a "dis" value of 300000. The
 * result comes back under request code 50010.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/** 
 *  Inner class for map picker option.
 */
class MapPickerClickListener implements android.view.View.OnClickListener {

	final ObjectDetailAct activity;

	MapPickerClickListener(ObjectDetailAct activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

    	Intent mapIntent;
    	
    	mapIntent = MapVendor.createMapIntent(activity);
    	
    	mapIntent.putExtra("lat", activity.currentLat);
    	mapIntent.putExtra("lng", activity.currentLng);
    	mapIntent.putExtra("dis", 300000);
    	mapIntent.putExtra("from", "ObjectDetailAct");
    	// The activity's onActivityResult must match request code 50010 to handle what the map
    	// returns.
    	activity.startActivityForResult(mapIntent, 50010);

	}
}
