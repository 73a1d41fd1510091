/*
 * Background task tied to ChooseMultiImagesAct. doInBackground returns the result of loadImages,
 * and onPostExecute passes it to publishResult on the UI thread, which walks the activity's shared
 * cursor by position and reads each row's _ID column.
 */
package mapactivity.mappinboard.internallib;

import android.os.AsyncTask;
import android.provider.MediaStore;

class LoadImagesTask extends AsyncTask<String, Void, Integer>
{
	ChooseMultiImagesAct activity;

	LoadImagesTask(ChooseMultiImagesAct activity)
	{
		this.activity = activity;
	}

	protected Integer loadImages(String  ... params)
	{
		String albumId = params[0];
       
		return 0;
	}
	
	protected void publishResult(Integer result)
	{       
        if (activity.cursor!=null)
        {
            int imageId;
            
            int columnIndex = activity.cursor.getColumnIndex(MediaStore.Images.Media._ID);
            // walk at most 20 entries past the last loaded index
            int len = activity.cursor.getCount();
            // Caps the walk at lastImageIndex+20 rows: 100 rows with lastImageIndex 30 gives 50,
            // while a 40-row cursor stays at 40. The loop still starts at row 0.
            if (len>activity.lastImageIndex+20)
            	len = activity.lastImageIndex +20;
            
            for (int i=0;i<len;i++)
            {
            	activity.cursor.moveToPosition(i);
            	imageId = activity.cursor.getInt(columnIndex);
            }
            
            super.onPostExecute(result);
        }
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return loadImages(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		publishResult(result);
	}
	
}
