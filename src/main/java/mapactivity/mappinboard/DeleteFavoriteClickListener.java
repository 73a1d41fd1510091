/*
 * Click listener for removing a favorite. A user who is not logged in is sent to the login screen
 * with a long toast; otherwise a DeleteFavoriteTask starts with the favorite guid held in the
 * view's extraGuid.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.LoginActivity;

	class DeleteFavoriteClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		DeleteFavoriteClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			AddresseTextView fileView = (AddresseTextView) v;
			String file_guid = fileView.title;
			String profile_guid = fileView.itemGuid;
			String fav_guid = fileView.extraGuid;
			
			//check whether Log in
			GlobalCache cache = (GlobalCache)activity.getApplication();
			// Login is started without a result and with a 'from' extra naming this screen, so
			// nothing here retries the delete after login.
			if (!cache.isLoggedIn()) {
	        	//Not Login yet.
	        	Intent loginIntent = new Intent(activity, LoginActivity.class);
				loginIntent.putExtra("from", "SampleActivity");
				activity.startActivity(loginIntent);	
				
				Log.v("debug", "Not Login.");
				Toast loginAlert = Toast.makeText(activity.getApplicationContext(),
						activity.getResources().getString(R.string.login_alert), Toast.LENGTH_LONG);
				loginAlert.show();
				
			} else {
				cache.getUserId();

				// The shared syncTask slot lets one delete run at a time; taps made while it runs
				// are ignored.
				if (activity.syncTask == null || 
						activity.syncTask.getStatus() == AsyncTask.Status.FINISHED) {
					activity.syncTask = new DeleteFavoriteTask(activity);
					activity.syncTask.execute(new String[]{fav_guid});
				}	
			}
		}}
