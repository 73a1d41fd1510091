/*
 * Removes a user from the current user's followings and restores the follow view. removeFollowing
 * sends meth=delfollowing with activity.userGuid and the URL-encoded target id through HttpUtil.
 * It returns the reply text, or null on an exception, and unlike FollowUserTask it does no login
 * check. onPostExecute, on any non-null reply, hides the unfollow view and shows the follow view.
 */
package mapactivity.mappinboard;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import java.net.URLEncoder;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.HttpUtil;

class UnfollowTask extends AsyncTask
{
    final SampleActivity activity;
    UnfollowTask(SampleActivity activity)
    {
    	this.activity = activity;
    }
    
	protected Object removeFollowing(String... params)
	{
		// params[0] is read outside the try, so an empty argument array throws from the task
		// rather than returning null.
		String userGuid = params[0];
		try
		{
			Resources currentRes = activity.getResources();
	        String rootUrl = "http://m.tripserver.example/";
	        if(currentRes != null)
	        {
	        	rootUrl = currentRes.getString(R.string.rooturl);
	        }
			String url = rootUrl + "handler.ashx";
			String result = null;
			String params2 = "meth=delfollowing&owid=" + activity.userGuid + "&userid=" + URLEncoder.encode(userGuid);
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
    	  return this.removeFollowing((String[]) urls);
     }
    @Override
    protected void onPostExecute(Object result)
    {
    	if(result != null)
		{
    		result.toString();
    		// The follow views are looked up inside the location panel, so that panel must be in
    		// the activity's current layout when the reply arrives.
    		RelativeLayout locationPanel = (RelativeLayout) activity.findViewById(R.id.locationpanel);
    		AddresseTextView followView = (AddresseTextView)locationPanel.findViewById(R.id.followview);
    		AddresseTextView unfollowView = (AddresseTextView)locationPanel.findViewById(R.id.unfollowview);
			unfollowView.setVisibility(View.GONE);
			followView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);	    		
		}
    }
}
