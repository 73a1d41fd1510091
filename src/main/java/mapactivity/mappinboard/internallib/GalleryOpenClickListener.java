/*
 * On a click of any view it is attached to, starts CustomGalleryActivity from the album activity
 * with a plain intent carrying no extras.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class GalleryOpenClickListener implements View.OnClickListener {
	final PhotosByAlbumAct activity;

	GalleryOpenClickListener(PhotosByAlbumAct _parentActivity) {
		activity = _parentActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CustomGalleryActivity.class);
		activity.startActivity(intent);
	}
}
