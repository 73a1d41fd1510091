/*
 * Downloads a list-row thumbnail off the UI thread, shrinks it to 75 pixels wide, saves it to the
 * app's image folder and sets it on the row's image view. loadImage runs in doInBackground and
 * showBitmap in onPostExecute. The shared latestFiles map lets a reused view ignore results for a
 * row it no longer shows.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.Map;
import java.util.WeakHashMap;

class ImageLoadTask extends AsyncTask {
	/**
	 * Maps each view to the file it was last asked to show; weak keys let views that are gone drop
	 * out.
	 */
	private static final Map<ActPhotoView, String> latestFiles = new WeakHashMap<ActPhotoView, String>();
	private ActPhotoView imageView = null;
	private String fileName = null;
	final PhotoListAdapter adapter;
	
	ImageLoadTask(PhotoListAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	protected Bitmap loadImage(Object... urls){
	    // Arguments follow the execute(url, view, fileName) order that PhotoListAdapter passes.
	    this.fileName = (String)urls[2];
	    String url = (String) urls[0];
	    this.imageView = (ActPhotoView)urls[1];
	    synchronized (latestFiles) {
	    	latestFiles.put(this.imageView, this.fileName);
	    }
	    Bitmap bmp = null;	    
    	try {				
			bmp = HttpUtil.fetchBitmap(url);
			if (bmp != null) {									
				int tn_width = 75;
				
				// A 300-pixel-wide image, for example, scales by 0.25 in both directions.
				bmp = PhotoListAdapter.resizeBitmap(bmp, tn_width);
				
				String dir = ImageStorage.getExternalStorageDir() + "/" + adapter.activity.getResources().getString(R.string.image_folder);					
				ImageStorage.saveBitmap(bmp, dir, fileName);							
			} 
		} catch (Exception e) {			
			// On failure bmp keeps what it held: null if the fetch failed, the resized bitmap if
			// only the save failed.
			e.printStackTrace();
		}
    	
    	return bmp;
	}
	
	protected void showBitmap(Bitmap bmp) {		
		// A failed download gives null here and clears the image; a view since handed to a
		// newer task is left alone.
		synchronized (latestFiles) {
			String latest = latestFiles.get(imageView);
			// Example: the same view is given row A and then row B; A's late result finds B here
			// and is dropped.
			if (latest == null || !latest.equals(fileName)) {
				return;
			}
		}
		imageView.setImageBitmap(bmp);		
	}
	
	@Override
	protected Object doInBackground(Object... urls) {
		return loadImage(urls);

	}

	@Override
	protected void onPostExecute (Object result) {
		showBitmap((Bitmap) result);
	}

}
