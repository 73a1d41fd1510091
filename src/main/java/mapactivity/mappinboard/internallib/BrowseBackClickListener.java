/*
 * Opens PlaceDetailAct for a clicked PlaceItemView2, but only when its coverImage field holds
 * "place", and passes the item's title and guid as extras.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class BrowseBackClickListener implements View.OnClickListener {
	final BrowsePhotoInAlbum activity;
	BrowseBackClickListener(BrowsePhotoInAlbum activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		// The cast throws ClassCastException if this listener is attached to any other view type.
		PlaceItemView2 placeItem = (PlaceItemView2)view;
		if("place".equals(placeItem.coverImage)) {
			// Intent: place
			Intent it = new Intent(this.activity, PlaceDetailAct.class);
			it.putExtra("title", placeItem.title);
			it.putExtra("itemguid", placeItem.guid);
			this.activity.startActivity(it);
		}
	}
}
