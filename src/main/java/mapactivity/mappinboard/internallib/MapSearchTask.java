/*
 * Runs a keyword place search off the UI thread and lists the results in the SearchAMapAct.
 * searchPlaces fetches and parses the server reply into ContentValues, and onPostExecute turns
 * each result into a clickable row whose tag holds its coordinates for SearchResultClickListener2.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;

class MapSearchTask extends AsyncTask
{
	final SearchAMapAct activity;
	
	MapSearchTask(final SearchAMapAct act)
	{
		super();
		activity = act;
	}
	
	/**
	 * Reads only params[0]; any exception while fetching or parsing is printed and null is
	 * returned.
	 */
	protected Object searchPlaces(String... params)
	{
		String keyword = params[0];
		
		ArrayList<ContentValues> clist = null;
   	    
   	    try
   	    {
   	    	String baseUrl = "http://m.app.example/";
		    
	        Resources res = activity.getResources();
	        
	        if(res != null)
	            baseUrl = res.getString(R.string.baseurltext);
	            
	        // The keyword is URL-encoded with the platform default charset, so tea house is sent
	        // as tea+house.
	        clist = MapDataParser.parseLocations(
   	    			HttpUtil.fetchText(baseUrl + "handler.ashx",
   	    			"meth=mapsearch&k=" + URLEncoder.encode(keyword)),
                    activity.getApplicationContext());  
   	    }
   	    
   	    catch (Exception e)
   	    {
   	    	e.printStackTrace();
   	    }

		return clist;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs the argument array to be a real String[] at run time, e.g. execute(new
		// String[]{keyword}).
		return searchPlaces((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) 
	{
		if(result == null)
			return;
		
		@SuppressWarnings("unchecked")
		ArrayList<ContentValues> clist = (ArrayList<ContentValues>)result;
		
		if(clist.size() == 0)
			return;
	
		activity.ll_search.setVisibility(View.VISIBLE);
		
		activity.tipView.setVisibility(View.GONE);
		
		// The other panes are cleared, but ll_search is only appended to;
		// SearchResultClickListener2 empties it when a row is tapped.
		activity.ll_result.removeAllViews();
		
		activity.img_clear.setVisibility(View.VISIBLE);
		
		activity.ll_select.removeAllViews();
		
		for(int i = 0; i < clist.size(); i++)
        {
			TextView tView = new TextView(activity);
			
			tView.setTextSize(18);
			
			tView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_bg));
			
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			lParams.setMargins(8, 10, 8, 10);
			
			tView.setLayoutParams(lParams);
			
			tView.setGravity(Gravity.CENTER_VERTICAL);
			
			tView.setText(clist.get(i).getAsString("Address"));
			// The tag has the form lat,lng, e.g. 39.9,116.4.
			tView.setTag(clist.get(i).getAsString("Lat") + "," + clist.get(i).getAsString("Lng"));			
			tView.setOnClickListener(new SearchResultClickListener2(this));
			
			activity.ll_search.addView(tView);
		
			activity.ll_search.setVisibility(View.VISIBLE);
        }
		
		super.onPostExecute(result);
	}
}
