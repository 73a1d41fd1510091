/*
 * Click listener for adding a favorite. Without a login it opens the login screen and shows a long
 * toast; otherwise it starts a CreateFavoriteTask for the clicked view's itemGuid.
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

	class FavoriteClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		FavoriteClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			AddresseTextView fileView = (AddresseTextView) v;
			String file_title = fileView.title;
			String file_guid = fileView.itemGuid;
			
			//check whether Log in
			GlobalCache cache = (GlobalCache)activity.getApplication();
			// The login check needs the Application object to be a GlobalCache, or the cast above
			// fails.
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

				// The shared feedTask slot allows one create request at a time; a tap made while
				// one runs does nothing.
				if (activity.feedTask == null || 
						activity.feedTask.getStatus() == AsyncTask.Status.FINISHED) {
					activity.feedTask = new CreateFavoriteTask(activity);
					activity.feedTask.execute(new String[]{file_guid});
				}
			}
		}}
