/*
 * Background task that gets a photo bitmap for a list row and hands it to
 * PlaceItemViewBuilder.bindPhoto on the UI thread. It first tries a cache file on external
 * storage, named by Md5Utils.hashString of the URL plus ".jpg". If that fails, it downloads the
 * image and saves it to the cache. Its execute arguments must be, in order, the ListItem, the
 * ActPhotoView and the title string, and they are carried through to onPostExecute.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileNotFoundException;

class ImageLoadTask2 extends AsyncTask
{
	final PlaceItemViewBuilder builder;
	
	ImageLoadTask2(PlaceItemViewBuilder builder)
	{
		super();
		this.builder = builder;
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		
		ListItem item = (ListItem)args[0];
		String urlStr = item.url;
		Bitmap bitmap = null;
		
		try {

	    		String md5url = Md5Utils.hashString(urlStr);    		
	    		String fileName = md5url + ".jpg";
	    		
	    		String filePath = PlaceItemViewBuilder.cacheDir + "/" + fileName;
	    		
	    		boolean needDownload = false;
	    		
	    		// Without mounted external storage there is no cache, so the image is always
	    		// fetched and nothing is saved.
	    		if (!ImageStorage.isExternalStorageMounted())
	    		{
	    			//no sdcard, always download
	    			needDownload = true;
	    		}else
	    		{
		    		if (!ImageStorage.fileExists(filePath) )
		    		{
		    			needDownload = true;
		    		}
		    		else
		    		{
		    	   		// load the image from sdcard
		    	           bitmap = BitmapFactory.decodeFile(filePath, null);
		    	           // A cache file that exists but fails to decode is treated like a
		    	           // missing one and fetched again.
		    	           if (bitmap == null)
		    	           {
		    	        	   needDownload = true;
		    	           }
		    		}
	    		}
	    		
	        
	    		if (needDownload)
	    		{
			        bitmap = HttpUtil.fetchBitmap(urlStr);    
		        	//save it
		        	if (ImageStorage.isExternalStorageMounted() && bitmap != null)
		        	{
		        		ImageStorage.saveBitmap(bitmap, PlaceItemViewBuilder.cacheDir, fileName);
		        	}
	    		}

		} catch (FileNotFoundException e) {
			// Only FileNotFoundException is caught here; when it happens, bitmap stays null and
			// bindPhoto then ignores the result.
			e.printStackTrace();
		}
		
		// The bitmap goes first, followed by the three original arguments in their original order,
		// matching the indexes unpacked in onPostExecute.
		Object[] retVal = {bitmap, args[0], args[1], args[2]};
		return retVal;
	}
	
    @Override
    protected void onPostExecute(Object result) {
    	Bitmap bitmap = (Bitmap)((Object[])result)[0];
    	ListItem item = (ListItem)((Object[])result)[1];
    	ActPhotoView v = (ActPhotoView)((Object[])result)[2];
    	String title = (String)((Object[])result)[3];
    	
    	// bindPhoto checks that the view still carries this item's URL, so a row recycled while
    	// the download ran is not given this image.
    	builder.bindPhoto(bitmap, item, v, title);
    	
    	super.onPostExecute(bitmap);
    }
}
