/*
 * Handles a click on a favorite divider. When a user is logged in, it posts message 50700 to the
 * activity's handler, carrying the divider's value as favguid and the user id. Otherwise it opens
 * the login screen and shows a login prompt toast.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/** 
 * Inner class for click-through Favorite viewing functionality.
 */
class FavoriteClickListener implements View.OnClickListener{

	final ObjectDetailAct activity;

	FavoriteClickListener(ObjectDetailAct activity) {
		
		this.activity = activity;

	}

	public void onClick(View v) {
		
		DividerView dv = (DividerView)v;
    	
		// If the activity has no handler, the click is ignored entirely, including the login
		// prompt.
		if (activity.localImgLooper != null) {
			GlobalCache gc = ((GlobalCache) activity.getApplication()); 

				if(gc.isLoggedIn()){
					String userguid = gc.getUserId();
					
					Bundle bundle = new Bundle();
					
					bundle.putString("favguid", dv.value);
					
					bundle.putString("userguid", userguid);
					
	    			Message msg = activity.localImgLooper.obtainMessage();
					msg.setData(bundle);
					msg.what = 50700;
					activity.localImgLooper.sendMessage(msg);
					
				}else{
					Log.v("debug","Not Login.");
					Intent loginI = new Intent(activity, LoginActivity.class);
					// The "from" extra passes the string "ObjectDetailAct" to the login screen as
					// the caller's name.
					loginI.putExtra("from", "ObjectDetailAct");
					activity.startActivity(loginI); 
					Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.login_confirm), Toast.LENGTH_SHORT).show();
				}

		}

	}

}
