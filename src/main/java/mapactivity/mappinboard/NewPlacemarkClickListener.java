/*
 * Click listener that starts a new placemark. Without a login it opens the login screen for a
 * result and shows a short toast; otherwise it opens NewPlacemarker in new mode.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.LoginActivity;
import mapactivity.mappinboard.internallib.NewPlacemarker;

	class NewPlacemarkClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		NewPlacemarkClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) { 
			GlobalCache cache = (GlobalCache)activity.getApplication();
			if (!cache.isLoggedIn()) {
				Intent loginIntent;
				
	        	//Not Login yet.
	        	loginIntent = new Intent(activity, LoginActivity.class);
				loginIntent.putExtra("from", "SampleActivity");
				// Login is started for a result with request code 50010, so its outcome returns to
				// the activity's onActivityResult.
				activity.startActivityForResult(loginIntent, 50010);
				
				Log.v("debug", "Not Login.");
				Toast loginAlert = Toast.makeText(activity.getApplicationContext(),
						activity.getResources().getString(R.string.login_alert), Toast.LENGTH_SHORT);
				loginAlert.show();
			
			} else {
				String userguid = cache.getUserId();
				// userGuid and userNickName are refreshed from the cache on every logged-in tap,
				// before the new screen opens.
				activity.userGuid = userguid;
				activity.userNickName = cache.getNickName();

				Intent intent = new Intent(activity, NewPlacemarker.class);
				intent.putExtra("init_mode", "new");
				intent.putExtra("from", "newpoint");

				activity.startActivity(intent);	
			}
		}}
