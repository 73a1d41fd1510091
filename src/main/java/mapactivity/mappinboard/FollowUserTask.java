/*
 * Adds the given user to the current user's followings, but requires a login first. addFollowing
 * runs on the worker thread. If the GlobalCache application reports no login, it starts
 * LoginActivity, queues a toast on the UI thread and returns null, so no request is sent and
 * onPostExecute does nothing. Otherwise it sends the follow request through HttpUtil and returns
 * the reply text. Any non-null reply switches the panel to the unfollow view.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.URLEncoder;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.GlobalCache;
import mapactivity.mappinboard.internallib.HttpUtil;
import mapactivity.mappinboard.internallib.LoginActivity;

class FollowUserTask extends AsyncTask
{
    final SampleActivity activity;
    FollowUserTask(SampleActivity activity)
    {
    	this.activity = activity;
    }
	protected Object addFollowing(String... params)
	{
		String userGuid = params[0];
		try
		{
			// The application object must be a GlobalCache for this cast to succeed, and the login
			// check happens before any network call.
			if(!((GlobalCache)(activity.getApplication())).isLoggedIn())
		    {
		    	Log.v("debug","Not Login.");
		    	Intent loginIntent = new Intent(activity,LoginActivity.class);
		    	loginIntent.putExtra("from", "SampleActivity");
		    	activity.startActivityForResult(loginIntent,50010);
				// This runs on the task's worker thread: a toast must be shown from the UI thread.
				activity.runOnUiThread(new Runnable() { public void run() { Toast.makeText(activity.getApplicationContext(), 
   					 activity.getResources().getString(R.string.notlogintext) , 
					 Toast.LENGTH_SHORT).show(); } });				 
		    	return null;
		    }
			
			Resources currentRes = activity.getResources();
	        String rootUrl = "http://m.tripserver.example/";
	        if(currentRes != null)
	        {
	        	rootUrl = currentRes.getString(R.string.rooturl);
	        }
			String url = rootUrl + "handler.ashx";
			String result = null;
			// Only the target user id is URL-encoded; activity.userGuid goes into the string as it
			// is.
			String params2 = "meth=addfollowing&owid=" + activity.userGuid + "&userid=" + URLEncoder.encode(userGuid);
			result = HttpUtil.fetchText(url, params2);
			return result;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
    @Override 
 	protected Object doInBackground(Object... urls) 
     {
    	  return this.addFollowing((String[]) urls);
     }
    @Override
    protected void onPostExecute(Object result)
    {
    	// The reply content is not checked: any text counts as success and shows the unfollow
    	// view.
    	if(result != null)
		{
    		result.toString();
    		RelativeLayout locationPanel = (RelativeLayout) activity.findViewById(R.id.locationpanel);
    		AddresseTextView followView = (AddresseTextView)locationPanel.findViewById(R.id.followview);
    		AddresseTextView unfollowView = (AddresseTextView)locationPanel.findViewById(R.id.unfollowview);
			followView.setVisibility(View.GONE);
			unfollowView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);	    		
		}
    }
}
