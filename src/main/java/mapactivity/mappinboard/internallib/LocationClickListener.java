/*
 * Opens the map screen built by MapVendor.createMapIntent at the clicked PlaceItemView's
 * coordinates with operation type 60600, also sending title, address and place guid.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class LocationClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	LocationClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		PlaceItemView view = (PlaceItemView) v;
		
		Intent i = MapVendor.createMapIntent(activity);
		String pAddress = "";
		// The title falls back to the place object's title and the address to an empty string when
		// the view has none.
		String placeTitle = activity.placeObject.title;

		if (view != null) {
			if (view.name != null)
				placeTitle = view.name;
			if (view.address != null)
				pAddress = view.address;
		}
		
		i.putExtra("lat", view.latitude);
		i.putExtra("lng", view.longitude);
		i.putExtra("title", placeTitle);
		i.putExtra("address", pAddress);
		i.putExtra("from", "PlaceDetailAct");
		i.putExtra("optype", 60600);
		i.putExtra("placeguid", activity.placeGuid);

		activity.startActivity(i);
	}
}
