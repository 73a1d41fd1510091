/*
 * Loads a trip's points in the background, places one marker per point and moves the camera so the
 * whole trip is in view. doInBackground passes its two arguments, a trip id and a page size, to
 * loadTrip. loadTrip requests page 1 of that trip from handler.ashx and parses the rows.
 * onPostExecute adds markers with the poi3 icon and builds a box from the smallest and largest
 * latitude and longitude. It then moves the camera to that box and hides tipView.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @category 行程边界定位任务
 */
class TripBoundsTask extends AsyncTask<Object, Object, Object>{
	final SearchAMapAct activity;
	TripBoundsTask(SearchAMapAct act){
	     activity = act;
	}
	

	/**
	 * Any exception during the fetch or the parse is printed and null is returned, which
	 * onPostExecute ignores.
	 */
	protected Object loadTrip(String... params) {
		List<ContentValues> pts = null;
	    String tripId = params[0];
	    String pageSize = params[1];
	    try
	    {  
    	  Resources res = activity.getResources();
    	  String serviceUrl = "http://m.pinservice.example/";
    	  if (res != null){
    		  serviceUrl = res.getString(R.string.serviceurl);
    	  }
    	  // The local favourites database helper is handed to the parser together with the
    	  // response text.
    	  FavesDatabaseHelper favesHelper = new FavesDatabaseHelper(activity.mContext, "MapDataDB", null, 2);
          String strParams = "meth=gettripbyid_m&owid=" + activity.mLoginAccount + "&t=" + tripId + "&n=1&ps=" + pageSize;
          String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
  		  pts = MapDataParser.parseFavoritePhotos(strResult, activity.mContext, favesHelper);  
	    }
	    catch (Exception e) 
	    {  
	       e.printStackTrace();	 
	    }   
		return pts;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The varargs array must be a String[] at runtime; an Object[] holding strings fails this
		// cast with ClassCastException.
		return loadTrip((String[]) params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		LatLngBounds bounds = null;
		// A null or empty result leaves the progress view (tipView) as it is.
		if (result != null){
			List<ContentValues> points = (List<ContentValues>) result;
			if (points.size() != 0){
				if (points.size() > 0){
    				double lat = points.get(0).getAsDouble("Lat");
        		    double lon = points.get(0).getAsDouble("Lng");
        		    bounds = new LatLngBounds.Builder().include (new LatLng(lat, lon)).build();
				}
			    List<Double> lat_arr = new ArrayList<Double>();
			    List<Double> lat_lon = new ArrayList<Double>();
			    for(int i=0;i<points.size();i++){
				   double lat = points.get(i).getAsDouble("Lat");
				   double lon = points.get(i).getAsDouble("Lng");
				   lat_arr.add(lat);
				   lat_lon.add(lon);
				   String addr = points.get(i).getAsString("Address");
				   String ttl = points.get(i).getAsString("ptTitle");
				   String guid = points.get(i).getAsString("PointGuid");
				   LatLng geoPoint = new LatLng(lat, lon);
				   if (bounds!=null){
					   bounds = bounds.including(new LatLng(lat, lon));
				   }
				   // The title comes from ptTitle here rather than Title, and it is always
				   // followed by a newline and the address.
				   String memo = ttl+"\n"+addr;
	  			   MarkerOptions mop = new MarkerOptions().position(geoPoint).title(memo)
	  						.draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi3));
	  			   activity.mPlacesmarkerCache.getOrAddMarker(activity.mAMap, mop, guid);
		    	}

			    // Sorting the two lists separately gives the minimum and maximum of each axis.
			    // Example: points (30.1, 120.5) and (30.4, 120.2) give southwest (30.1, 120.2) and
			    // northeast (30.4, 120.5).
			    Collections.sort(lat_arr);
			    Collections.sort(lat_lon);
			    LatLng northeast = new LatLng(lat_arr.get(lat_arr.size()-1),lat_lon.get(lat_lon.size()-1));
			    LatLng southwest = new LatLng(lat_arr.get(0),lat_lon.get(0));
			    try {
			    LatLngBounds bounds2 = new LatLngBounds(southwest, northeast);
			    CameraUpdate cu = CameraUpdateFactory
		        .newLatLngBounds(bounds2, 70);
			    activity.mAMap.moveCamera(cu);
			    } catch (AMapException e) {
			    	e.printStackTrace();
			    }
			    // A camera failure is only printed; the map is still redrawn and tipView is still
			    // hidden.
			    activity.mAmapMapView.invalidate();
			    activity.tipView.setVisibility(View.GONE);
			    super.onPostExecute(result);
			}
		}
	}
}
