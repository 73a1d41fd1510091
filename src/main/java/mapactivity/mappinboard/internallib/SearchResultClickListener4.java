/*
 * Handles a tap on a search result row. It resets SearchGMapAct's command type and filter flags,
 * then clears and hides the search results. It then sends the row's coordinates to the activity's
 * uiHandler as a message with what 10001. The coordinates come from the "lat,lng" tag written by
 * MapSearchTask2.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SearchResultClickListener4 implements View.OnClickListener 
{
	final MapSearchTask2 searchTask;
	
	SearchResultClickListener4(MapSearchTask2 searchtask)
	{
		searchTask = searchtask;
	}
	
	@Override
	public void onClick( View v )
	{	    
		searchTask.searchActivity.removeDialog( 1 );
		
		searchTask.searchActivity.cmdType = "";
		searchTask.searchActivity.appliedFilters[0] = true;
		searchTask.searchActivity.appliedFilters[1] = false;
		searchTask.searchActivity.checkedFilters[0] = true;
		searchTask.searchActivity.checkedFilters[1] = false;

		searchTask.searchActivity.filterPanel.removeAllViews();
		searchTask.searchActivity.searchPanel.setVisibility( View.INVISIBLE );
		
		String strlatlng = (String)v.getTag();
		String strlat = strlatlng.split(",")[0];
		String strlng = strlatlng.split(",")[1];
		
		double dlat = Double.parseDouble(strlat);
		double dlng = Double.parseDouble(strlng);
	    
		// Degrees are multiplied by one million and truncated toward zero; for example, "2.5"
		// becomes 2500000 and "-0.5" becomes -500000.
		int ilat = (int)(dlat * 1000000);
	    int ilng = (int)(dlng * 1000000);							

		Message msg = searchTask.searchActivity.uiHandler.obtainMessage( 10001 );
		
		// getData returns the message's own Bundle, creating it if absent, so values put here
		// travel with the message.
		Bundle b = msg.getData();
		b.putInt( "LatE6", ilat);
		b.putInt( "LngE6", ilng);
		searchTask.searchActivity.uiHandler.sendMessage( msg );				
	}
}
