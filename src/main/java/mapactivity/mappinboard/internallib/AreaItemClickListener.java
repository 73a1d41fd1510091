/*
 * Handles a tap on a saved map area row. It centers the map on the middle of the stored box at
 * zoom 7. It then posts the resulting visible bounds as message 10002 so the handler loads points
 * for that box. Finally it closes the panels and the keyboard.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

class AreaItemClickListener implements View.OnClickListener {
	final SearchAMapAct activity;

	AreaItemClickListener(SearchAMapAct _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v){
		
		if(v.getClass()==TextView.class){            
	        ContentValues cv = (ContentValues) ((View) v.getParent()).getTag();
	        
	        // Stored degrees become integer microdegrees, truncated toward zero.
	        int latE6 = (int) (cv.getAsDouble("Lat") * 1e6);
	        int lngE6 = (int) (cv.getAsDouble("Lng") * 1e6);
	        
	        int rlatE6 =(int) (cv.getAsDouble("r_lat") * 1e6);
	        int rlngE6 =(int) (cv.getAsDouble("r_lng") * 1e6);
	        
	        // The midpoint is halved with integer division before converting back to degrees. For
	        // example, Lat 30.0 and r_lat 31.0 give (30000000 + 31000000) / 2 = 30500000, which is
	        // 30.5.
	        double lat = (latE6 + rlatE6) / 2 / 1e6;
	        double lng = (rlngE6 + lngE6) / 2 / 1e6;
	        LatLng l = new LatLng(lat, lng);
	        
	        activity.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(l,7));
	        Message msg2 = activity.mHandler.obtainMessage(10002);
	        Bundle bmsg = msg2.getData();
	        
	        // The bounds are read after moveCamera. Southwest goes under the lt keys and northeast
	        // under the rt keys, matching what case 10002 reads.
	        LatLngBounds latLngBounds = activity.mAMap.getProjection().getVisibleRegion().latLngBounds;            
	        LatLng northeast = latLngBounds.northeast;
	        LatLng southwest = latLngBounds.southwest;           
	        int latSouthwestE6 = (int) (southwest.latitude * 1e6);
	        int lngSouthwestE6 = (int) (southwest.longitude * 1e6);
	        int latNortheastE6 = (int) (northeast.latitude * 1e6);
	        int lngNortheastE6 = (int) (northeast.longitude * 1e6);           
	        
	        bmsg.putInt("ltLatE6", latSouthwestE6);
	        bmsg.putInt("ltLngE6", lngSouthwestE6);
	        bmsg.putInt("rtLatE6", latNortheastE6);
	        bmsg.putInt("rtLngE6", lngNortheastE6);
	        activity.mHandler.sendMessage(msg2);
	        activity.ll_suggest.setVisibility(View.GONE);
	        activity.ll_search.setVisibility(View.GONE);
	        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        View focus = activity.getCurrentFocus();
	        // Falls back to the clicked view's window token when nothing has focus.
	        imm.hideSoftInputFromWindow((focus != null ? focus : v).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	        
		}
	}
}
