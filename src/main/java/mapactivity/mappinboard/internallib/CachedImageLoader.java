/*
 * Loads bitmaps through an on-disk cache keyed by the MD5 hex of the source string. loadBitmap
 * looks for that file under cacheDir, otherwise asks ImageStorage to save one there, and then
 * decodes the file downsampled by loadSampledBitmap. When neither works it falls back to the
 * bundled default photo.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class CachedImageLoader {
	private String cacheDir;
	private Context context;

	public CachedImageLoader(Context context) {
		this.context = context;
		initCacheDir();
	}

	private String hashName(String source) {
		return Md5Utils.hashString(source);
	}

	/**
	 * The folder is the external storage root plus a folder name from the app's string resources,
	 * fixed once in the constructor.
	 */
	private void initCacheDir() {
		this.cacheDir = ImageStorage.getExternalStorageDir() + "/"
				+ this.context.getResources().getString(R.string.mbl_folder_name);
	}

	public static Bitmap loadSampledBitmap(String path, int maxWidth) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (BitmapFactory.decodeFile(path, options) == null) {
			return bitmap;
		}
		// Integer division runs before ceil, so width 1000 with maxWidth 300 gives 3, and width
		// 500 gives 1, which keeps full size; a maxWidth of 0 throws ArithmeticException.
		int i = (int) Math.ceil(options.outWidth / maxWidth);
		if (i > 1) {
			if (1 > i)
				options.inSampleSize = 1;
			else
				options.inSampleSize = i;
		}

		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	private String findCachedPath(String fileName) {
		File file = new File(this.cacheDir, fileName);
		if (file.exists())
			return file.getAbsolutePath();
		return null;
	}

	private boolean isCached(String fileName) {
		return new File(this.cacheDir, fileName).exists();
	}

	public Bitmap loadBitmap(String source, int maxWidth) {
		Bitmap bitmap = null;
		String cachedName = hashName(source);
		if (this.isCached(cachedName))
			bitmap = loadSampledBitmap(findCachedPath(cachedName), maxWidth);
		else if (ImageStorage.saveDecodedImage(this.cacheDir, source, cachedName).booleanValue())
			bitmap = loadSampledBitmap(findCachedPath(cachedName), maxWidth);
		else
			bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_photo);
		return bitmap;
	}
}
