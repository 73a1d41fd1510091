/*
 * Opens the map screen at a clicked PlaceItemView's coordinates. It passes the view's address and
 * phone text along with the place's guid.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/** 
 * Inner class for offering map view activity viewing functionality.
 */
class MapLocationClickListener implements View.OnClickListener {

	final ObjectDetailAct activity;

	MapLocationClickListener(ObjectDetailAct activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// Convert the view to local PlaceItemView local variable
		PlaceItemView pv = (PlaceItemView) v;
		// A missing address or phone falls back to an empty string. The address is sent as the
		// "title" extra and the phone as the "address" extra.
		String address = "";
		String title = "";
		if(pv!=null){
			if(pv.address!=null)
			{
				address= pv.address;
			}
			if(pv.phone!=null)
			{
				title=  pv.phone;
			}
		}
		
		Intent mapIntent = MapVendor.createMapIntent(activity);
		
		mapIntent.putExtra("lat", pv.latitude);
		mapIntent.putExtra("lng", pv.longitude);
		mapIntent.putExtra("title", address);
		mapIntent.putExtra("address", title);
		mapIntent.putExtra("from", "ObjectDetailAct");
		// optype 60600 is the same value the album address listener sends.
		mapIntent.putExtra("optype", 60600);
		mapIntent.putExtra("placeguid", pv.place.itemGuid);
		activity.startActivity(mapIntent);

	}

}
