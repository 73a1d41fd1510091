/*
 * Asks the map service, in the background, to remove a place from a trip. It posts
 * meth=removeplacefromtrip with the builder's user guid and the URL-encoded place and trip guids
 * to handler.ashx. When any reply text comes back, onPostExecute removes that place's row from the
 * SampleActivity list.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;

import java.net.URLEncoder;

class RemovePlaceTask extends AsyncTask
{
	final PlaceItemViewBuilder builder;
	
	/**
	 * Written by removePlace on the worker thread and read in onPostExecute, which AsyncTask runs
	 * after doInBackground completes.
	 */
	String placeGuid = "";
	
	RemovePlaceTask(PlaceItemViewBuilder builder)
	{
		super();
		this.builder = builder;
	}
	
	protected Object removePlace(String... vals) {
		placeGuid = vals[0];
		String tripGuid = vals[1];
		String retval = null;
		try
		{
				Resources res = builder.context.getResources();
				String baseUrl = res != null ?
		        		   res.getString(2131165316) : 
		        			   "http://m.mapservice.example/";
				String url = baseUrl + "handler.ashx";
		        retval = HttpUtil.fetchText(url, "meth=removeplacefromtrip&uid=" + builder.userGuid +
		        									 "&pid=" + URLEncoder.encode(placeGuid) +
		        									 "&tid=" + URLEncoder.encode(tripGuid)); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		return retval;        
	}	
	
    @Override
    protected Object doInBackground(Object... args) {
    	// execute must receive a String[] holding {placeGuid, tripGuid}, which is what
    	// RemoveYesListener passes.
    	return removePlace((String[])args);
	}
    
	@Override
	protected void onPostExecute(Object result) {
		// Null means the request threw; any non-null reply, whatever its content, is treated as
		// success.
		if (result != null)
		{

			builder.activity.removeListItem(placeGuid);
		    super.onPostExecute(result);
		}

	}   
}
