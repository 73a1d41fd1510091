/*
 * Asks the server whether the current user follows another user and sets the follow controls to
 * match. doInBackground hands the execute arguments to checkFollowing, which builds the request
 * from activity.userGuid and the given user id, fetches the reply text through HttpUtil and
 * returns it, or null on any exception. onPostExecute then runs on the UI thread and shows exactly
 * one of the follow and unfollow views.
 */
package mapactivity.mappinboard;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import java.net.URLEncoder;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.HttpUtil;

class CheckFollowingTask extends AsyncTask
{
    final SampleActivity activity;
    CheckFollowingTask(SampleActivity activity)
    {
    	this.activity = activity;
    }
    
	protected Object checkFollowing(String... params)
	{
		// params[0] is read before the try, so an empty argument array throws out of the task
		// instead of returning null.
		String userGuid = params[0];
		try
		{
			Resources currentRes = activity.getResources();
	        // This fallback is used only when getResources returns null; otherwise the rooturl
	        // string resource replaces it.
	        String rootUrl = "http://m.tripserver.example/";
	        if(currentRes != null)
	        {
	        	rootUrl = currentRes.getString(R.string.rooturl);
	        }
			String url = rootUrl + "handler.ashx";
			String result = null;
			String params2 = "meth=chkisfollowing&owid=" + activity.userGuid + "&userid=" + URLEncoder.encode(userGuid);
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
    	  return this.checkFollowing((String[]) urls);
     }
    @Override
    protected void onPostExecute(Object result)
    {
    	if(result != null)
		{
    		// A "-1" reply shows the unfollow view and hides the follow view; any other text does
    		// the reverse. A null reply, from a failed request, changes neither view.
    		if(result.toString().equalsIgnoreCase("-1"))
    		{
				RelativeLayout locationPanel = (RelativeLayout) activity.findViewById(R.id.locationpanel);
				AddresseTextView followView = (AddresseTextView)locationPanel.findViewById(R.id.followview);
				AddresseTextView unfollowView = (AddresseTextView)locationPanel.findViewById(R.id.unfollowview);
				followView.setVisibility(View.GONE);
				unfollowView.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			RelativeLayout locationPanel = (RelativeLayout) activity.findViewById(R.id.locationpanel);
    			AddresseTextView followView = (AddresseTextView)locationPanel.findViewById(R.id.followview);
    			AddresseTextView unfollowView = (AddresseTextView)locationPanel.findViewById(R.id.unfollowview);
    			unfollowView.setVisibility(View.GONE);
    			followView.setVisibility(View.VISIBLE);
    		}
			super.onPostExecute(result);	    		
		}
    }
}
