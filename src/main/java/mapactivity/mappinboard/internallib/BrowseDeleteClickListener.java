/*
 * Opens AlbumDetailAct from a clicked InfoLayout.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class BrowseDeleteClickListener implements View.OnClickListener {
	final BrowsePhotoInAlbum activity;
	BrowseDeleteClickListener(BrowsePhotoInAlbum activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		InfoLayout titleItem = (InfoLayout)view;

		Intent it = null;
		// Intent: Back to Album List
		it = new Intent(this.activity, AlbumDetailAct.class);
		// The view's subtitle is sent as the "title" extra and its title as the "itemguid" extra,
		// so the receiving screen reads them under those keys.
		it.putExtra("title", titleItem.subtitle);
		it.putExtra("itemguid", titleItem.title);
		this.activity.startActivity(it);
	}
}
