/*
 * Decodes an image file off the UI thread and puts the result into a photo view once decoding
 * ends. execute takes four arguments in this order: file path, target ActPhotoView, file name and
 * item type. doInBackground decodes the path with BitmapFactory, and onPostExecute shows the
 * bitmap on the main thread.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

class BitmapDecodeTask extends AsyncTask {
	final ItemListAdapter adapter;
	private ActPhotoView imageView = null;
	private String fileName = null;

	BitmapDecodeTask(ItemListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	protected Bitmap decodeBitmap(Object... params) {
		Bitmap thumbnailBitmap = null;
		this.fileName = (String) params[2];
		String url = (String) params[0];
		this.imageView = (ActPhotoView) params[1];
		String itemType = (String) params[3];
		try {
			int padding = this.adapter.padding;
			int scaleWidth = this.adapter.screenWidth;
			scaleWidth = this.adapter.screenWidth - padding * 2;
			// decodeFile returns null rather than throwing when the file cannot be decoded, and
			// showBitmap then leaves the view unchanged.
			thumbnailBitmap = BitmapFactory.decodeFile(url, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("ItemInPointAdapter", e.toString());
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
		return decodeBitmap(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showBitmap((Bitmap) result);
	}
}
