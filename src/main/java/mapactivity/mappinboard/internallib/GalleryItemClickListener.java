package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements android.widget.AdapterView.OnItemClickListener 
{
	final CustomGalleryActivity activity;
	
	GalleryItemClickListener(CustomGalleryActivity a) {
		activity = a;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		// The query uses the same sort order as the gallery grid, so a grid position selects the
		// same image row here; if either ordering changes, taps open the wrong image.
		Cursor myCursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, 
        			null, null, "date_added desc");
         
		int dataColumnId =myCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		int idColumnId =myCursor.getColumnIndex(MediaStore.Images.Media._ID);
		myCursor.moveToPosition(position);
		// this is the image path needed, which in turn can be used to create a bitmap

		String myPath = myCursor.getString(dataColumnId);
		long imgid = myCursor.getLong(idColumnId);

		// The viewer gets the file path as "filename" and the media row id as "dataUid".
		Intent imageReturnIntent = new Intent(activity, ViewImage.class);// The Activity which will be launched after choosing an image
		imageReturnIntent.putExtra("filename", myPath);
		imageReturnIntent.putExtra("dataUid", imgid);
		activity.startActivity(imageReturnIntent);
	}
}
