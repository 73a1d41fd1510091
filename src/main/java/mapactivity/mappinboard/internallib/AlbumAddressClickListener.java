package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/** 
 * Inner class for offering map view activity when clicking on 
 * address in album detail page.
 */
class AlbumAddressClickListener implements View.OnClickListener {

	final AlbumDetailAct activity;

	AlbumAddressClickListener(AlbumDetailAct activity) {
		this.activity = activity;
	}

	/**
	 * The view must be a PlaceItemView. Opens the map on that one place (optype 60600), and the
	 * address is always the same fixed text.
	 */
	public void onClick(View vp) {
		PlaceItemView pv = (PlaceItemView) vp;
		
		Intent mapIntent = MapVendor.createMapIntent(activity);
		//PlaceItemView经纬度和一个固定地址 --- 传递给MAP
		mapIntent.putExtra("lat", pv.latitude);
		mapIntent.putExtra("lng", pv.longitude);
		mapIntent.putExtra("title", pv.name);
		mapIntent.putExtra("address", "示例省示例县样板路1号");
		mapIntent.putExtra("optype", 60600);
		activity.startActivity(mapIntent);	

	}

}
