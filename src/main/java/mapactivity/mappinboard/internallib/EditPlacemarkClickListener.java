/*
 * Opens NewPlacemarker in edit mode for the current place, passing its guid, coordinates, zoom,
 * address, title, the image url as filename and the owner nickname.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class EditPlacemarkClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	EditPlacemarkClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent e = new Intent(activity, NewPlacemarker.class);
		e.putExtra("pointguid", activity.placeGuid);
		e.putExtra("lat", activity.lat);
		e.putExtra("lng", activity.lng);
		// lat_last and lng_last repeat the current lat and lng.
		e.putExtra("lat_last", activity.lat);
		e.putExtra("lng_last", activity.lng);
		e.putExtra("zoom", activity.placeObject.zoom);
		e.putExtra("address", activity.address);
		e.putExtra("title", activity.title);
		e.putExtra("filename", activity.url);
		e.putExtra("nickname", activity.ownerNickName);

		e.putExtra("from", "placedetailact");
		e.putExtra("init_mode", "edit");

		activity.startActivity(e);
	}
}
