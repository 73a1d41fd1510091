/*
 * Background task that downloads a bitmap from the first given URL and then, on the UI thread,
 * shows it in the map image view. A failed download returns null, which leaves the view unchanged.
 */
package mapactivity.mappinboard;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import mapactivity.mappinboard.internallib.ActPhotoView;
import mapactivity.mappinboard.internallib.HttpUtil;

	class BitmapLoadTask extends AsyncTask {

		final SampleActivity activity;
		
		BitmapLoadTask(SampleActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * Only urls[0] is read; any exception from the fetch is printed and turns into a null
		 * result.
		 */
		protected Object loadBitmap(String... urls) {
			String google_map_url = urls[0];
				
			Bitmap map = null;
			try {
				map = HttpUtil.fetchBitmap(google_map_url);
				
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		
			return map;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return loadBitmap((String[])  params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			if (result != null) {
				Bitmap bm = (Bitmap) result;
				
				ActPhotoView mapImage = (ActPhotoView) activity.findViewById(R.id.map_image);
				mapImage.setImageBitmap(bm);

				super.onPostExecute(result);
			}
		}

	}
