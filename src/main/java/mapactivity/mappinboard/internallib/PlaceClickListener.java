/*
 * Opens PlaceDetailAct with the tapped item's title and guid, but only when the item's coverImage
 * field equals "place"; other items ignore the tap. Putting the constant first also handles a null
 * field.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class PlaceClickListener implements View.OnClickListener {

	final AlbumDetailAct activity;

	PlaceClickListener(AlbumDetailAct albumDetailAct) {
		this.activity = albumDetailAct;
	}
	public void onClick(View v) {
		PlaceItemView2 placeView = (PlaceItemView2)v;
		
		if("place".equals(placeView.coverImage)){
		Intent intent = new Intent(activity, PlaceDetailAct.class);
		intent.putExtra("title", placeView.title);
		intent.putExtra("itemguid", placeView.guid);
		activity.startActivity(intent);
		}
	}
}
