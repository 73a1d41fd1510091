/*
 * Creates a trip favorite on a remote server in the background, then updates the activity's
 * favorite view. doInBackground hands the trip GUID to createFavorite, which builds the handler
 * URL, generates a new favorite GUID into favoriteGuid and sends the request through HttpUtil.
 * onPostExecute then reads that shared favoriteGuid to tag the trip_fav view, attach the
 * activity's click listener and set its label, unless the result is null or "NETWORKERROR".
 */
package mapactivity.mappinboard;

import android.content.res.Resources;
import android.os.AsyncTask;

import java.util.UUID;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.HttpUtil;

class CreateFavoriteTask extends AsyncTask
{
    final SampleActivity activity;
    /**
     * Written on the background thread in createFavorite and read later in onPostExecute.
     */
    String favoriteGuid = "";
    CreateFavoriteTask(SampleActivity activity)
    {
    	this.activity = activity;
    }
    
	protected Object createFavorite(String... params)
	{
		String tripGuid = params[0];
		try
		{
			Resources currentRes = activity.getResources();
	        // Used only when getResources returns null; otherwise the rooturl resource replaces
	        // it.
	        String rootUrl = "http://m.tripserver.example/";
	        if(currentRes != null)
	        {
	        	rootUrl = currentRes.getString(R.string.rooturl);
	        }
			String url = rootUrl + "handler.ashx";
			String result = null;
			// Kept in a field so the GUID sent to the server is the one later stored on the view.
			favoriteGuid = UUID.randomUUID().toString();
			String params2 = "meth=newfav&uid=" + activity.userGuid + "&favguid=" + favoriteGuid+ "&itemtype=trip&itemguid=" + tripGuid;
			result = HttpUtil.fetchText(url, params2);
			return result;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// A null result makes onPostExecute skip the view update.
			return null;
		}
	}
    @Override 
 	protected Object doInBackground(Object... urls) 
     {
    	  return this.createFavorite((String[]) urls);
     }
     @Override 
     protected void onPostExecute(Object result)
     {
    	if(result != null && !"NETWORKERROR".equals(result))
    	{
			AddresseTextView tripAddressText = (AddresseTextView)activity.findViewById(R.id.trip_fav);
			tripAddressText.extraGuid = this.favoriteGuid;
			tripAddressText.setOnClickListener(activity.tripAddressClick);
			tripAddressText.setText(activity.context.getResources().getString(R.string.myfavstring));
			super.onPostExecute(result);
		}
    }
}
