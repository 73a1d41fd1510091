/*
 * Handles a tap on an address or history row. The row's ContentValues tag supplies coordinates and
 * zoom, which are posted to the handler as message 10001 to move the camera. The suggestion and
 * search panels then close.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AddressClickListener implements View.OnClickListener {
	final SearchAMapAct activity;

	AddressClickListener(SearchAMapAct _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v){
		
		// Only taps on an AddresseTextView react. The row data sits in the tag of its parent view.
		if(v.getClass()==AddresseTextView.class){            
	        ContentValues cv = (ContentValues) ((View) v.getParent()).getTag();
	        Message msg = activity.mHandler.obtainMessage(10001);
	        Bundle b = msg.getData();                        
	        b.putInt("LatE6", cv.getAsInteger("LatE6"));
	        b.putInt("LngE6", cv.getAsInteger("LngE6"));
	        
	        int zoomlevel = cv.getAsInteger("ZoomLevel");
	        // A stored zoom of -1 or 0 becomes 9, so the handler always receives an explicit zoom
	        // from this path.
	        if(zoomlevel==-1 || zoomlevel==0){
	        	zoomlevel = 9;
	        }

	        b.putInt("zoomlevel", zoomlevel);
	        activity.mHandler.sendMessage(msg);
	        activity.ll_suggest.setVisibility(View.GONE);
	        activity.ll_search.setVisibility(View.GONE);
	        				            	            
		     InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}
}
