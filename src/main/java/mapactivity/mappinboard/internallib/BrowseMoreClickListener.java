package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class BrowseMoreClickListener implements View.OnClickListener {
	final BrowsePhotoInAlbum activity;
	BrowseMoreClickListener(BrowsePhotoInAlbum activity) {
		this.activity = activity;
	}
	
	/**
	 * The view must be a PlaceItemView. Opens the map on that one place, and the address extra holds
	 * the search hint text.
	 */
	public void onClick(View view) {
		PlaceItemView placeItem = (PlaceItemView)view;
		// Intent: Detail
		Intent it = MapVendor.createMapIntent(this.activity);
		it.putExtra("lat", placeItem.latitude);
		it.putExtra("lng", placeItem.longitude);
		it.putExtra("title", placeItem.name);
		it.putExtra("address", this.activity.getString(R.string.search_hint));
		it.putExtra("from", "ObjectDetailAct"); // ObjectDetailAct
		it.putExtra("optype", 60600);
		this.activity.startActivity(it);
	}
	
}
