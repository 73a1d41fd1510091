/*
 * Handles a tap on a thumbnail: hides the album activity's photo list, copies the tapped view's
 * url, bitmap, title and item identifiers into the overlay view and displays it. If the
 * single-photo looper is running, it also sends that looper what 2222 with the url under
 * "photourl". Otherwise the overlay keeps showing the thumbnail bitmap.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

// OnClickListener interface declares the onClick()
class PhotoThumbClickListener implements View.OnClickListener {
	final PhotosByAlbumAct albumAct;

	PhotoThumbClickListener(PhotosByAlbumAct _parentActivity) {
		albumAct = _parentActivity;
	}

	@Override
	public void onClick(View v) {
		Log.e("ImageView clicked", v.toString());
		this.albumAct.photoListView.setVisibility(View.INVISIBLE);
		// Assumes it is attached only to ActPhotoView views whose drawable is a BitmapDrawable;
		// any other view or drawable throws ClassCastException here.
		ActPhotoView curv = (ActPhotoView) v;
		this.albumAct.selectedUrl = curv.getUrl();
		Bitmap bm = ((BitmapDrawable) curv.getDrawable()).getBitmap();
		this.albumAct.overlayView.setBitmap(bm);
		this.albumAct.overlayView.setUrl(this.albumAct.selectedUrl);
		this.albumAct.overlayView.setScreenWidth(this.albumAct.screenWidth);
		this.albumAct.overlayView.setContext(this.albumAct.context);
		this.albumAct.overlayView.title = curv.title;
		// The subtitle is cleared so text from a previously shown photo does not remain.
		this.albumAct.overlayView.subtitle = "";
		this.albumAct.overlayView.itemGuid = curv.itemGuid;
		this.albumAct.overlayView.objectType = curv.itemType;
		this.albumAct.overlayView.itemId = curv.itemId;
		this.albumAct.overlayView.display();
		// The overlay is displayed before the request is sent, so the thumbnail shows at once
		// whether or not the looper is running.
		if (this.albumAct.singlePhotoLooper.running) {
			Bundle tmpData = new Bundle();
			tmpData.putString("photourl", this.albumAct.overlayView.getUrl());
			Message tmpMsg = this.albumAct.singlePhotoLooper.obtainMessage();
			tmpMsg.setData(tmpData);
			tmpMsg.what = 2222;
			this.albumAct.singlePhotoLooper.sendMessage(tmpMsg);
		}
	}
}
