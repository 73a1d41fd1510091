/*
 * Click listener for a BrowsePhotoInAlbum screen that hands every click to the activity's
 * itemInfoBtnSave_Click.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class BrowseAddClickListener implements View.OnClickListener {
	final BrowsePhotoInAlbum activity;
	BrowseAddClickListener(BrowsePhotoInAlbum activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		this.activity.itemInfoBtnSave_Click();
	}
}
