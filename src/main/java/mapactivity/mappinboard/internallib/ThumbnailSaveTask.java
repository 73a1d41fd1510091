/*
 * Downloads an image off the UI thread, scales it, saves it under the images folder of external
 * storage and shows it in a photo view. execute takes four arguments in this order: URL, target
 * ActPhotoView, file name and item type. If the fetch returns null, nothing is scaled, saved or
 * shown.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ThumbnailSaveTask extends AsyncTask {
	final ItemListAdapter adapter;
	private ActPhotoView imageView = null;
	private String fileName = null;

	ThumbnailSaveTask(ItemListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	protected Bitmap saveThumbnail(Object... params) {
		Bitmap thumbnailBitmap = null;

		this.fileName = (String) params[2];
		String url = (String) params[0];
		this.imageView = (ActPhotoView) params[1];
		String itemType = (String) params[3];
		try {
			thumbnailBitmap = HttpUtil.fetchBitmap(url);
			int padding = this.adapter.padding;
			int scaleWidth = this.adapter.screenWidth;
			// The target width is the screen width minus padding on both sides, so 720 with
			// padding 20 gives 680; "topic" items get a fixed 45 instead.
			scaleWidth = this.adapter.screenWidth - padding * 2;
			if (itemType.equalsIgnoreCase("topic")) {
				scaleWidth = 45;
			}
			if (thumbnailBitmap != null) {
				thumbnailBitmap = ItemListAdapter.scaleBitmapToWidth(
						thumbnailBitmap, scaleWidth);
				ImageStorage.saveBitmap(
						thumbnailBitmap,
						ImageStorage.getExternalStorageDir()
								+ "/"
								+ this.adapter.activity.getResources()
										.getString(R.string.folder_images),
						this.fileName);
			}
		} catch (Exception ex) {
			// A failure while saving is only logged; the already scaled bitmap is still returned
			// and shown.
			ex.printStackTrace();
		}
		return thumbnailBitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveThumbnail(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showBitmap((Bitmap) result);
	}
}
