/*
 * Downloads a cover image off the UI thread, scales it to 75 pixels wide, saves it in the
 * cover-image folder, and shows it on the target view once done. The params must be the URL, the
 * target ActPhotoView and the file name to save under, in that order, which is how getView passes
 * them.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class LoadImageTask extends AsyncTask 
{
	final TripListAdapter adapter;
	private ActPhotoView imageView = null;
	private String fileName = null;

	LoadImageTask(TripListAdapter tripListAdapter)
	{
		this.adapter = tripListAdapter;
	}
	
	protected Bitmap loadImage(Object...params)
	{
		
		Bitmap bitmap = null;
		
		fileName = (String)params[2];
		
		String url = (String)params[0];
		this.imageView = (ActPhotoView)params[1];
		
		try
		{
			bitmap = HttpUtil.fetchBitmap(url);
			
			if(bitmap != null)
			{
				bitmap = TripListAdapter.scaleBitmapToWidth(bitmap, 75);
				ImageStorage.saveBitmap(bitmap, ImageStorage.getExternalStorageDir() + "/" + adapter.activity.getResources().getString(R.string.itemdir_id_coverimages),fileName);
			}
		}catch(Exception e)
		{
			// A missing image reported by fetchBitmap, or a failed save, ends up here. If decoding
			// already succeeded, the scaled bitmap is still returned and shown.
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	protected void showBitmap(Bitmap imageBitmap)
	{
		if(imageBitmap != null)
			imageView.setImageBitmap(imageBitmap);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadImage(params);
	}
	
	@Override
	protected void onPostExecute(Object param) {
		showBitmap((Bitmap)param);
	}
	
}
