/*
 * Handles taps on the like cell of a place that has no favourite yet. If the activity's
 * local-image worker handler exists and the user is logged in, it posts message 50650 with the
 * place guid, title, type "topic" and user id. If the user is not logged in, it opens the login
 * screen with a short hint toast. Nothing happens while localImageHandler is still null.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ShareTopicClickListener implements View.OnClickListener {

	final TopicDetailAct activity;

	ShareTopicClickListener(TopicDetailAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

	    DividerView dividerView = (DividerView)v;
	    
		if (activity.localImageHandler != null) {

			GlobalCache cache = (GlobalCache)activity.getApplication();
			final boolean isLoggedIn = cache.isLoggedIn();
		      if (isLoggedIn) {
					String userguid = cache.getUserId();
					
					Bundle b = new Bundle();
					// label and hint are set by TopicDetailHandler from the place's item guid and
					// description when it builds the like cell. They are sent here as placeguid
					// and title.
					b.putString("placeguid",  dividerView.label);
					b.putString("title",  dividerView.hint);
					b.putString("tp", "topic");
					b.putString("userguid",  userguid);
					
					Message msg = activity.localImageHandler.obtainMessage();
					msg.setData(b);
					msg.what = 50650;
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
