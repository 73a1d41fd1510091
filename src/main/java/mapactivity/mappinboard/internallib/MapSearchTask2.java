/*
 * Runs a place search on a background thread and lists the matches in SearchGMapAct's filter
 * panel. doInBackground posts the keyword to the service's handler.ashx with meth=mapsearch. It
 * parses the reply through MapDataParser into a list of ContentValues. onPostExecute then swaps
 * the visible panels and adds one clickable TextView per match, whose tag carries "lat,lng" for
 * SearchResultClickListener4.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;

class MapSearchTask2 extends AsyncTask
{
	final SearchGMapAct searchActivity;

    MapSearchTask2(SearchGMapAct searchgmapact)
    {
        super();
        searchActivity = searchgmapact;
    }
	
	protected Object searchPlaces(String... vals) {
		// Only the first execute argument is used as the keyword.
		String k = vals[0];
		ArrayList retval = null;
		try
		{
				Resources res = searchActivity.getResources();
				// The base URL comes from a string resource, with a fixed fallback only when
				// Resources is null.
				String baseUrl = res != null ?
		        		   res.getString(2131165316) : 
		        			   "http://m.mapservice.example/";
				String url = baseUrl + "handler.ashx";
		        // The keyword is URL-encoded so spaces and reserved characters survive inside the
		        // query string.
		        String content = HttpUtil.fetchText(url, "meth=mapsearch&k=" + URLEncoder.encode(k));
		        retval = MapDataParser.parseLocations(content, searchActivity.getApplicationContext());
		}
		catch (Exception e)
		{
			// Network or parse failures are printed and make the task return null, which
			// onPostExecute ignores.
			e.printStackTrace();
		}

		return retval;        
	}
	
    @Override
    protected Object doInBackground(Object... args) {
    	return searchPlaces((String[])args);
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null or empty result leaves every panel as it was.
		if (result != null)
		{
			ArrayList categoryPlaces = (ArrayList)result;
			
			if (categoryPlaces.size() != 0)
			{
				searchActivity.searchPanel.setVisibility( View.VISIBLE);
				
				searchActivity.menuPanel.setVisibility( View.INVISIBLE );
						
				// Category and history panels are emptied here; the filter panel that receives the
				// rows is emptied by SearchResultClickListener4 when a result is picked.
				searchActivity.categoryPanel.removeAllViews();
			    searchActivity.historyPanel.removeAllViews();
			    
			    for (int i=0; i< categoryPlaces.size(); i++)
			    {
					TextView newNode = new TextView(searchActivity);
					newNode.setTextSize(20);
			    	
			    	LinearLayout.LayoutParams newLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					newLayout.setMargins(5,5,5,5);
					newNode.setLayoutParams(newLayout);
					newNode.setText(((ContentValues)categoryPlaces.get(i)).getAsString("Address"));
					// The tag joins the Lat and Lng strings with a comma, for example "2.5,-0.5",
					// which SearchResultClickListener4 splits back apart.
					newNode.setTag(((ContentValues)categoryPlaces.get(i)).getAsString("Lat") + "," +
							       ((ContentValues)categoryPlaces.get(i)).getAsString("Lng"));
					newNode.setOnClickListener( new SearchResultClickListener4(this)   );
					searchActivity.filterPanel.addView(newNode);
					searchActivity.filterPanel.setVisibility( View.VISIBLE );
					
			    }	
			    super.onPostExecute(result);
			}
		}

	}
}
