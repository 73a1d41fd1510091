/*
 * On a click on a photo divider for a logged-in user, posts message 50650 to the activity's
 * handler. The message carries the divider's label as photoguid, its hint as title, tp "photo" and
 * the user id. Without a login, it opens the login screen and shows a prompt toast.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/** 
 * Inner class for click-through Photos Detail viewing functionality.
 */
class PhotoClickListener2 implements View.OnClickListener{

	final ObjectDetailAct activity;

	PhotoClickListener2(ObjectDetailAct activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		
    	DividerView dv = (DividerView) v;
    	
		// If the activity has no handler, the click does nothing, not even the login prompt.
		if (activity.localImgLooper != null) {
			GlobalCache gc = ((GlobalCache) activity.getApplication()); 

			if(gc.isLoggedIn()){
				String userguid = gc.getUserId();
				
				Bundle bundle = new Bundle();
				bundle.putString("photoguid", dv.label);
				
				bundle.putString("title", dv.hint);
				bundle.putString("tp", "photo");
				bundle.putString("userguid", userguid);
				
    			Message msg = activity.localImgLooper.obtainMessage();
				msg.setData(bundle);
				msg.what = 50650;
				activity.localImgLooper.sendMessage(msg);
				
			}else{
				Log.v("debug","Not Login.");
				Intent loginI = new Intent(activity, LoginActivity.class);
				loginI.putExtra("from", "ObjectDetailAct");
				activity.startActivity(loginI); 
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.login_confirm), Toast.LENGTH_SHORT).show();
			}

		}
		
	}

}
