/*
 * Opens the map screen built by MapVendor with the activity's latitude and longitude, a fixed
 * "dis" of 300000 and the caller name. It is started for a result with request code 50010, so the
 * reply comes back to the activity's onActivityResult.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class BrowseMenuClickListener implements View.OnClickListener {
	final BrowsePhotoInAlbum activity;
	
	BrowseMenuClickListener(BrowsePhotoInAlbum activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		Intent it = MapVendor.createMapIntent(this.activity);
		it.putExtra("lat", this.activity.latitude);
		it.putExtra("lng", this.activity.longitude);
		it.putExtra("dis", 300000);
		it.putExtra("from", "BrowsePhotoInAlbum");
		this.activity.startActivityForResult(it, 50010);
	}
}
