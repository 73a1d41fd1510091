/*
 * Routes photo menu selections to other activities. Each guarded path checks the login flag in the
 * application-wide GlobalCache. When that flag is false, the path starts LoginActivity for request
 * code 50010 with a from marker and shows a toast. Results reach the activity under request code
 * 30 for the camera, 1 for the image picker and 50010 for login, so its result handling has to
 * tell these apart. Any index other than 25, 30, 35 and 40 does nothing.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import mapactivity.mappinboard.internallib.OnPopupItemSelectedListener;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.LoginActivity;
import mapactivity.mappinboard.internallib.MenuGroup;
import mapactivity.mappinboard.internallib.NewPlacemarker;
import mapactivity.mappinboard.internallib.PhotosByAlbumAct;

/**
 * Handles the photo menu: index 30 takes a new picture, 25 picks an existing image, 35 opens a new
 * placemarker. Each path needs a logged-in user and otherwise routes to login.
 * 40 opens the nearby photos (no album guid: the photos around the device) and needs no login.
 */
class PhotoActionListener implements OnPopupItemSelectedListener {
	final  SampleActivity  activity;

	PhotoActionListener(SampleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(MenuGroup parent, int position, int index) {
		// The Application object is cast to GlobalCache, so the app must run with GlobalCache as
		// its application class or this cast throws.
		GlobalCache globalCache = (GlobalCache)activity.getApplication();
		if (index == 30) {
			// Storage is checked before login, because the capture target lives there. If it is
			// unmounted, only a toast is shown, even for a logged-in user.
			String Status = Environment.getExternalStorageState(); 
			if (!Status.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.notdetectingtfcard), Toast.LENGTH_SHORT).show();
			}
			else if (globalCache.isLoggedIn()) {
	        	 String userId = globalCache.getUserId();
	             // The folder is named by the appname_local string under the external storage
	             // root. mkdirs creates any missing parents, and its boolean result is not
	             // checked.
	             File OutputDir = new File(Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.appname_local));  
				if(!OutputDir.exists())    
				{    
					OutputDir.mkdirs();    
					
				}    
				// Every capture targets the same tmp.jpg, so a new picture overwrites the last
				// one. Because EXTRA_OUTPUT is set, the image is found at this path rather than in
				// the returned intent.
				File CaptureFile = new File(OutputDir, "tmp.jpg");    
				Uri imageUri = Uri.fromFile(CaptureFile);    
				Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
				in.putExtra("orientation", 0);
				in.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);    
				activity.startActivityForResult(in, 30); 
	         }
	         else
	         {
	        	 Log.v("debug", "Not Login.");
	             Intent intent = new Intent(activity, LoginActivity.class);
	             intent.putExtra("from", "SampleActivity");
				 activity.startActivityForResult(intent, 50010);
				 Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.needlogin), Toast.LENGTH_SHORT).show();
	         }
	    }
	    else if (index == 25) {
			 if (globalCache.isLoggedIn()) {
	        	 String userId = globalCache.getUserId();
	             // The chooser lets the user pick any app that offers images, and the pick comes
	             // back under request code 1.
	             Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
	             intent.setType("image/*");  
	             intent.putExtra("return-data", false);  
	             
	             /*** 
	              * 以下内容是处理调用Camera外的应用选项，即文件选项器 
	              */  
	  
	             activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(R.string.selectpicture)), 1);
	             
	         }
	         else
	         {
	        	 Log.v("debug", "Not Login.");
	             Intent intent = new Intent(activity, LoginActivity.class);
	             intent.putExtra("from", "SampleActivity");
				 activity.startActivityForResult(intent, 50010);
				 Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.needlogin), Toast.LENGTH_SHORT).show();
	         }             
	          
	     }
	     else if (index == 35) {
			 if (globalCache.isLoggedIn()) {
	        	 String userId = globalCache.getUserId();
	             // This activity is started without a result, so nothing flows back here when the
	             // new placemarker screen closes.
	             Intent intent = new Intent(activity, NewPlacemarker.class);
	             intent.putExtra("init_mode", "new");
				 activity.startActivity(intent);
	         }
	         else
	         {
	        	 Log.v("debug", "Not Login.");
	             Intent intent = new Intent(activity, LoginActivity.class);
	             intent.putExtra("from", "SampleActivity");
				 activity.startActivityForResult(intent, 50010);
				 Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.needlogin), Toast.LENGTH_SHORT).show();
	         }             
	     }
	     else if (index == 40) {
	         activity.startActivity(new Intent(activity, PhotosByAlbumAct.class).putExtra("title", activity.getString(R.string.nearbyphotos)).putExtra("albumguid", ""));
	     }
		 
	}

}
