/*
 * Opens the map screen for a tapped PlaceItemView. It passes the view's latitude and longitude, a
 * title, an address, the activity's place guid and operation code 60600.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

// 地点点击事件，打开地图
class MapLocationClickListener2 implements View.OnClickListener {

	final TopicDetailAct activity;

	MapLocationClickListener2(TopicDetailAct activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {

		// The tapped view must be a PlaceItemView, or this cast throws.
		PlaceItemView locationItem = (PlaceItemView)v;
		Intent intent = MapVendor.createMapIntent(activity);
		String t = "";
		String addr = "";
		
		// The title starts as the activity's place description and is replaced by the item's name
		// when that is non-null. The address stays empty unless the item has one.
		t = activity.place.description;
		
		if (locationItem != null) {
			if (locationItem.name != null) {
				t = locationItem.name;
			}
			
			if (locationItem.address != null) {
				addr = locationItem.address;
			}
		}
		intent.putExtra("lat", locationItem.latitude);
		intent.putExtra("lng", locationItem.longitude);
		intent.putExtra("title", t);
		intent.putExtra("address", addr);
		intent.putExtra("from", "PlaceDetailAct");
		intent.putExtra("optype", 60600);
		intent.putExtra("placeguid", activity.placeGuid);
		activity.startActivity(intent);
	}
}
