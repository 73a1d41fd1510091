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
	 * The view must be a PlaceItemView. Coordinates are sent as strings, and the address is always
	 * the same fixed text.
	 */
	public void onClick(View vp) {
		PlaceItemView pv = (PlaceItemView) vp;
		
		Intent mapIntent = new Intent();
		//PlaceItemView经纬度和一个固定地址 --- 传递给MAP
		mapIntent.putExtra("lat", String.valueOf(pv.latitude));
		mapIntent.putExtra("lon", String.valueOf(pv.longitude));
		mapIntent.putExtra("address", "示例省示例县样板路1号");
		activity.startActivity(mapIntent);	

	}

}
