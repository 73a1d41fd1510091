/*
 * Opens NewPlacemarker with the cancel-prefixed copies of the pin state (coordinates, last
 * coordinates, zoom, address, guid, title, file name) plus the current initMode; it does not
 * finish this activity.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class NewPlacemarkClickListener implements View.OnClickListener {
	final NewPinAMapAct activity;

	NewPlacemarkClickListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// MapMessageHandler's 10012 and 10014 cases open NewPlacemarker only while isSaving is
		// true, and this handler sets it.
		activity.isSaving = true;
		Intent intent = new Intent(activity, NewPlacemarker.class);
		intent.putExtra("lat", activity.cancelLatitude);
		intent.putExtra("lng", activity.cancelLongitude);
		intent.putExtra("lat_last", activity.cancelLastLatitude);
		intent.putExtra("lng_last", activity.cancelLastLongitude);
		intent.putExtra("zoom", activity.cancelZoom);
		intent.putExtra("address", activity.cancelAddress);
		intent.putExtra("pointguid", activity.cancelPointGuid);
		intent.putExtra("from", "newpinamapact");
		intent.putExtra("title", activity.cancelTitle);
		intent.putExtra("filename", activity.cancelFileName);
		intent.putExtra("init_mode", activity.initMode);
		activity.startActivity(intent);

	}

}
