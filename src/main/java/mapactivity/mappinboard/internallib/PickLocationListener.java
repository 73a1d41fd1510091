/*
 * Opens the map screen at the activity's current position with a dis of 300000 and waits for a
 * result under request code 50010.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class PickLocationListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	PickLocationListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent i = MapVendor.createMapIntent(activity);
		i.putExtra("lat", activity.currentLat);
		i.putExtra("lng", activity.currentLng);
		i.putExtra("dis", 300000);
		i.putExtra("from", "PlaceDetailAct");

		activity.startActivityForResult(i, 50010);
	}
}
