package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class BrowseMoreClickListener implements View.OnClickListener {
	final BrowsePhotoInAlbum activity;
	BrowseMoreClickListener(BrowsePhotoInAlbum activity) {
		this.activity = activity;
	}
	
	/**
	 * The view must be a PlaceItemView. Coordinates go as strings, and the address extra holds the
	 * search hint text.
	 */
	public void onClick(View view) {
		PlaceItemView placeItem = (PlaceItemView)view;
		// Intent: Detail
		Intent it = new Intent();
		it.putExtra("lat", String.valueOf(placeItem.latitude));
		it.putExtra("lng", String.valueOf(placeItem.longitude));
		it.putExtra("address", this.activity.getString(R.string.search_hint));
		it.putExtra("from", "ObjectDetailAct"); // ObjectDetailAct
		it.putExtra("optype", 60600);
		this.activity.startActivity(it);
	}
	
}
