/*
 * Handles taps on a favourite DividerView. If the activity's local-image worker handler exists and
 * the user is logged in, it posts message 50700 to that worker with the divider's value as favguid
 * and the user id. If the user is not logged in, it opens the login screen and shows a short hint
 * toast.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class FavoriteClickListener3 implements View.OnClickListener {

	final TopicDetailAct activity;
	

	FavoriteClickListener3(TopicDetailAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    
		DividerView divider = (DividerView)v;
		
		// A tap made before localImageHandler is set does nothing at all: no message is sent and
		// no login prompt appears. TopicDetailHandler fills in localImageHandler when the worker
		// thread reports ready.
		if (activity.localImageHandler != null) {

			GlobalCache cache = (GlobalCache)activity.getApplication();
			final boolean isLoggedIn = cache.isLoggedIn();
		      if (isLoggedIn) {
					String userguid = cache.getUserId();
					
					Bundle b = new Bundle();
					// divider.value holds the favourite id that TopicDetailHandler stores on the
					// like cell, either when it builds the cell or after a save.
					b.putString("favguid",  divider.value);
					b.putString("userguid",  userguid);
					
					Message msg = activity.localImageHandler.obtainMessage();
					msg.setData(b);
					msg.what = 50700;
					activity.localImageHandler.sendMessage(msg);
		      } else {
			        Log.v("debug", "Not Login.");
			 	    Intent intent = new Intent(activity, LoginActivity.class);	
					intent.putExtra("from", "PlaceDetailAct");
					activity.startActivity(intent);	 
					
					Toast loginHintMsg = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.like_hint), Toast.LENGTH_SHORT);
					loginHintMsg.show();
		      }
		}
	}
}
