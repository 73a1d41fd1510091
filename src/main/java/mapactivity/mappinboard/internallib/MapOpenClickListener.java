/*
 * On click, builds the map intent through MapVendor, copies the album activity's current lat, lng
 * and maxDistance into the extras "lat", "lng" and "dis", and starts it for a result.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class MapOpenClickListener implements View.OnClickListener {
	final PhotosByAlbumAct activity;

	MapOpenClickListener(PhotosByAlbumAct _parentActivity) {
		activity = _parentActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = MapVendor.createMapIntent(this.activity);
		intent.putExtra("lat", this.activity.lat);
		intent.putExtra("lng", this.activity.lng);
		intent.putExtra("dis", this.activity.maxDistance);
		// The result comes back to the album activity's onActivityResult under request code 50001.
		activity.startActivityForResult(intent, 50001);
		
	}

}
