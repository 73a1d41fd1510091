/*
 * Opens CommentsByObjectAct for a clicked DividerView, sending its hint as the "title" extra and
 * its label as the "itemguid" extra.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

// Comment
class BrowseShareClickListener implements View.OnClickListener {
	final BrowsePhotoInAlbum activity;
	BrowseShareClickListener(BrowsePhotoInAlbum activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		DividerView titleItem = (DividerView)view;

		Intent it = null;
		// Intent: comments
		it = new Intent(this.activity, CommentsByObjectAct.class);
		it.putExtra("title", titleItem.hint);
		it.putExtra("itemguid", titleItem.label);
		this.activity.startActivity(it);
	}
}
