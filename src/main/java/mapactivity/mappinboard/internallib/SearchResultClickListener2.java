/*
 * Handles a tap on a search result: it resets the activity's category choices and its result list,
 * then asks the map to move to the tapped place.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SearchResultClickListener2 implements View.OnClickListener
{
	final MapSearchTask searchTask;
	
	SearchResultClickListener2(final MapSearchTask searchTask0)
	{
		searchTask = searchTask0;
	}
	
	@Override
	public void onClick(View v)
	{		
		searchTask.activity.removeDialog(1);
		
		searchTask.activity.mSelectCategoryD1Values[0] = true;
		searchTask.activity.mSelectCategoryD1Values[1] = false;
        
		searchTask.activity.mSelectCategoryD2Values[0] = true;
		searchTask.activity.mSelectCategoryD2Values[1] = false;
		
		searchTask.activity.ll_search.removeAllViews();
		
		searchTask.activity.ll_search.setVisibility(View.GONE);
		
		searchTask.activity.img_clear.setVisibility(View.GONE);
		
		// The tag must hold lat,lng; 39.9 and 116.4 become 39900000 and 116400000, with the cast
		// dropping any fraction.
		String latLngPair[] = ((String)v.getTag()).split(",");
						
		String strLat = latLngPair[0];
		
		String strLng = latLngPair[1];
		
		// coordinates are passed on in microdegrees
		int intLat = (int)(Double.parseDouble(strLat) * 1E6); 
		
		int intLng = (int)(Double.parseDouble(strLng) * 1E6);
		
		// Message 10001 carries the point and zoom level 9 to mHandler.
		Message msg = searchTask.activity.mHandler.obtainMessage(10001);
		
		Bundle bd2 = msg.getData();
	           
		bd2.putInt("LatE6", intLat);
		bd2.putInt("LngE6", intLng);
		bd2.putInt("zoomlevel", 9);
	        
		searchTask.activity.mHandler.sendMessage(msg);
	}
}
