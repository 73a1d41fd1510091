/*
 * Deletes a trip on the server and, once any reply arrives, returns the activity to its navigation
 * state. deleteTrip sends the trip id with activity.userGuid through HttpUtil on the worker
 * thread. onPostExecute treats any non-null text as success without reading it: it hides the edit
 * panel, shows the navigation bar and calls activity.refreshState.
 */
package mapactivity.mappinboard;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import java.net.URLEncoder;

import mapactivity.mappinboard.internallib.HttpUtil;

class DeleteTripTask extends AsyncTask
{
    final SampleActivity activity;
    DeleteTripTask(SampleActivity activity)
    {
    	this.activity = activity;
    }
    
	protected Object deleteTrip(String... params)
	{
		String tripGuid = params[0];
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
			String params2 = "meth=deltrip&owid=" + activity.userGuid + "&tripid=" + URLEncoder.encode(tripGuid);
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
    	  return this.deleteTrip((String[]) urls);
     }
     @Override 
     protected void onPostExecute(Object result)
     {
    	// Null means the request threw, and the screen is left unchanged.
    	if(result != null)
    	{
			RelativeLayout editPanel = (RelativeLayout)activity.findViewById(R.id.editpanel);
			// The navigation bar is shown only if the edit panel was found, but refreshState runs
			// whenever a reply arrived.
			if(editPanel != null)
			{
				editPanel.setVisibility(View.GONE);
				RelativeLayout navBarPanel = (RelativeLayout)activity.findViewById(R.id.navigationpanel);
				if(navBarPanel != null)
				{
					navBarPanel.setVisibility(View.VISIBLE);
				}
			}
			activity.refreshState();
			super.onPostExecute(result);
		}
    }
}
