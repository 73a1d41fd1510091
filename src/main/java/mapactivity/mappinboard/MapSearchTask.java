/*
 * Searches the server for locations matching a keyword. searchMap sends the keyword with
 * meth=mapsearch, passes the reply text to MapDataParser.parseLocations and returns the resulting
 * list of ContentValues. If any step throws, it returns null instead. onPostExecute acts only when
 * that list is non-null and non-empty.
 */
package mapactivity.mappinboard;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;

import mapactivity.mappinboard.internallib.MapDataParser;
import mapactivity.mappinboard.internallib.HttpUtil;

class MapSearchTask extends AsyncTask
{
    final SampleActivity activity;
    MapSearchTask(SampleActivity activity)
    {
    	this.activity = activity;
    }
	protected Object searchMap(String... params)
	{
		String param = params[0];
		try
		{
			String params2 = "";
			Resources currentRes = activity.getResources();
	        String rootUrl = "http://m.tripserver.example/";
	        if(currentRes != null)
	        {
	        	rootUrl = currentRes.getString(R.string.rooturl);
	        }
			String url = rootUrl + "handler.ashx";
			String result = null;
			// Unlike the other requests, this one sends no user id, only the URL-encoded keyword.
			params2 = "meth=mapsearch&k=" + URLEncoder.encode(param);
			result = HttpUtil.fetchText(url, params2);
			ArrayList<ContentValues> mappingCoordinates = null;
			mappingCoordinates = MapDataParser.parseLocations(result,activity.getApplicationContext());
			return mappingCoordinates;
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
    	  return this.searchMap((String[]) urls);
     }
     @Override 
     protected void onPostExecute(Object result)
     {
    	if(result != null)
    	{
    		ArrayList<ContentValues> mappingCoordinates = (ArrayList<ContentValues>)result;
			// An empty result list skips the super call, the same as a null result.
			if(mappingCoordinates.size() !=0 )
			{
				ContentValues vals = (ContentValues)mappingCoordinates.get(0);
				vals.getAsString("Address");
				super.onPostExecute(result);
			}
		}
    }
}
