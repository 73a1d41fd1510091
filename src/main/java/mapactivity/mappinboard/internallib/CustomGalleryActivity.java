/*
 * Shows up to 200 of the device's most recently added images as micro thumbnails in a grid.
 * onCreate sets the layout and title and records the screen width, then loadThumbnails queries
 * MediaStore for image IDs sorted newest first and fills the thumbnails array. Only then does it
 * attach a GalleryImageAdapter and a GalleryItemClickListener, both built with this activity.
 * onPause and onResume forward to MobclickAgent.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;

public class CustomGalleryActivity extends Activity {

	public int screenWidth;
	
	int thumbCount;
	Bitmap[] thumbnails;
	
	
	
	private void loadThumbnails(){
		String[] proj = {MediaStore.Images.Media._ID};
		// managedQuery ties the cursor's lifecycle to this activity. Only the _ID column is
		// projected, because the IDs are all the thumbnail lookup needs.
		Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, null, null, MediaStore.Images.Media.DATE_ADDED+" desc");
		int index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
		// The count is capped at 200, so 350 images give 200 thumbnails and 30 images give 30.
		thumbCount = imagecursor.getCount() > 200 ? 200 : imagecursor.getCount();
		thumbnails = new Bitmap[thumbCount];
		for (int i = 0; i < thumbCount; i++) {
			imagecursor.moveToPosition(i);
			int imageId = imagecursor.getInt(index);
			// Each thumbnail is fetched one at a time on the calling thread, which here is the UI
			// thread via onCreate.
			thumbnails[i] = MediaStore.Images.Thumbnails
					.getThumbnail(getApplicationContext()
							.getContentResolver(), imageId,
							MediaStore.Images.Thumbnails.MICRO_KIND, null);
		}
		// The grid is wired only after thumbCount and the thumbnails array are filled.
		GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
		imagegrid.setAdapter (new GalleryImageAdapter(this,getApplicationContext()));

		imagegrid.setOnItemClickListener(new GalleryItemClickListener(this));	
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chosemultiimage);
		this.setTitle(getResources().getString(R.string.upload_photo));
		
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth ();

		loadThumbnails ();
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

}
