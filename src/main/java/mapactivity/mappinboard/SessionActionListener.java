/*
 * Handles the account menu. Index 2 loads the signed-in user's own list by setting userGuid and
 * command 10005 and then reloading. Index 3 toasts the user id, indexes 4 to 6 show fixed toasts,
 * 7 logs out, and any other index toasts the selected item's title. Login state comes from the
 * GlobalCache application object. Items 2 and 3 send a logged-out user to LoginActivity under
 * request code 50010.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import mapactivity.mappinboard.internallib.OnPopupItemSelectedListener;
import mapactivity.mappinboard.internallib.DrawableItem;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.LoginActivity;
import mapactivity.mappinboard.internallib.MenuGroup;

class SessionActionListener implements OnPopupItemSelectedListener {
	final  SampleActivity  activity;

	SessionActionListener(SampleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(MenuGroup parent, int position, int index) {
		// The item is looked up by position in the activity's bottomGroup, not in the parent
		// passed in, and only the final fallback branch reads it.
		DrawableItem item = activity.bottomGroup.getItem(position);
        if (index == 2) {
           	    GlobalCache globalCache = (GlobalCache)activity.getApplication();
           	    if (globalCache.isLoggedIn()) {
           	    	// userGuid must be set before reloadList, because LoadMoreListener sends it as
           	    	// userguid for command 10005.
           	    	activity.userGuid = globalCache.getUserId();
           	    	
           	      	Log.v("debug", globalCache.getUserId());
           		 	activity.cmdType = 10005;
           		 	TextView titleText = (TextView) activity.findViewById(2131099705);
           		 	// setTitleText changes the visible title; the view fetched just above is not
           		 	// used afterwards.
           		 	activity.setTitleText(activity.getResources().getString(R.string.myprofile));
           		 	activity.adapter.clear();
           			activity.adapter.notifyDataSetChanged();
           			activity.page = 1;
           			activity.reloadList();
                } else {
               	 Log.v("debug", "Not Login.");
               	 Intent intent = new Intent(activity, LoginActivity.class);
               	 intent.putExtra("from", "SampleActivity");
   				 activity.startActivityForResult(intent, 50010);
   				 Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.needlogin), Toast.LENGTH_SHORT).show();
                }
               	
        } else if (index == 3) {
      	    GlobalCache globalCache = (GlobalCache)activity.getApplication();
      	    if (globalCache.isLoggedIn()) {
      	    	String myUserGuid = globalCache.getUserId();
      	    	Toast.makeText(activity.getApplicationContext(), myUserGuid, Toast.LENGTH_SHORT).show();
           	    Log.v("debug", globalCache.getUserId());
               } else {
              	 Log.v("debug", "Not Login.");
              	 Intent intent = new Intent(activity, LoginActivity.class);
              	 intent.putExtra("from", "SampleActivity");
  				 activity.startActivityForResult(intent, 50010);
  				 Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.needlogin), Toast.LENGTH_SHORT).show();
               }
               	
        } else if (index == 4) {
       	    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.changelang), Toast.LENGTH_SHORT).show();
        } else if (index == 5) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.changeskin), Toast.LENGTH_SHORT).show();
        } else if (index == 6) {
        	Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.versioncheck), Toast.LENGTH_SHORT).show();
       } else if (index == 7) {
    	    GlobalCache globalCache = (GlobalCache)activity.getApplication();
   		 	// Logout clears the cached nickname, user id and login flag, then overwrites the saved
   		 	// credentials with empty strings. The activity's userGuid, command and current list
   		 	// are left as they were.
   		 	if (globalCache != null) {
   		 		globalCache.setNickName(null);
   		 		globalCache.setUserId("");
   		 		globalCache.setLoggedIn(false);
   		 		activity.saveCredentials("", "");
   		 		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.havelogout), Toast.LENGTH_SHORT).show();
   		 	}
       } else {
       	    // The fallback shows the selected item's title, so indexes with no branch still give
       	    // visible feedback.
       	    Toast.makeText(activity.getApplicationContext(), item.getTitle() + " selected", Toast.LENGTH_SHORT).show();
        }
	}

}
