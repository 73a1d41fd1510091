package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/**
 * Opens the placemark editor in edit mode; the current position is passed both as the starting
 * point and as the last point.
 */
class EditPlacemarkClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	EditPlacemarkClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent e = new Intent(activity, NewPlacemarker.class);
		e.putExtra("pointguid", activity.placeGuid);
		e.putExtra("lat", activity.placeLat);
		e.putExtra("lng", activity.placeLng);
		e.putExtra("lat_last", activity.placeLat);
		e.putExtra("lng_last", activity.placeLng);
		e.putExtra("zoom", activity.zoom);
		e.putExtra("address", activity.address);
		e.putExtra("title", activity.title);
		e.putExtra("filename", activity.fileName);
		e.putExtra("nickname", activity.nickname);

		e.putExtra("from", "placedetailact");
		e.putExtra("init_mode", "edit");

		activity.startActivity(e);
	}
}
