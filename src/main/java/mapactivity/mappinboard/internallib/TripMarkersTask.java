/*
 * Loads one trip's points off the UI thread and marks them on the AMap map. queryTrips requests
 * the trip for mLoginAccount and objectguid and parses the reply, together with the local
 * MapDataDB database, into ContentValues. onPostExecute then adds one marker per point through
 * mPlacesmarkerCache and moves the camera to fit them all.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TripMarkersTask extends AsyncTask
{
	final SearchAMapAct activity;
	
	TripMarkersTask(final SearchAMapAct act)
	{
		super();
		activity = act;
	}
	
	/**
	 * The arguments are ignored: the request takes the account and trip guid from the activity,
	 * and any failure is printed and yields null.
	 */
	protected Object queryTrips(String... params)
	{	
		ArrayList<ContentValues> tripPointlist = null;
   	    
   	    try
   	    {
   	    	String baseUrl = "http://m.app.example/";
		    
	        Resources res = activity.getResources();
	        
	        if(res != null)
	            baseUrl = res.getString(R.string.baseurltext);
		    
            // Opens the helper for the database named MapDataDB at version 2, which the parser
            // receives along with the reply.
            FavesDatabaseHelper database = new FavesDatabaseHelper(
	    		    activity.mContext, "MapDataDB", null, 2);
	        
            tripPointlist = MapDataParser.parseFavoritePhotos(
    			        	HttpUtil.fetchText(baseUrl + "handler.ashx",
    			        			"meth=gettripbyid_m"
    		                + "&owid=" + activity.mLoginAccount + "&t=" + activity.objectguid + "&n=1&ps=" + 100), activity.mContext, database);
   	    }
   	    
   	    catch(Exception e)
   	    {
   	        e.printStackTrace();
   	    }

		return tripPointlist;
	}
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return queryTrips((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) 
	{
		if(result != null) 
		{
			@SuppressWarnings("unchecked")
			ArrayList<ContentValues> placeList = (ArrayList<ContentValues>)result;
			
			// A null or empty list leaves the map unchanged; the sort below needs at least one
			// point.
			if(placeList.size() == 0)
				return;
	       			
			LatLngBounds loc = null;
			
			if(placeList.size() > 0)
			{
	            double lLat = placeList.get(0).getAsDouble("Lat");
		        double lLng = placeList.get(0).getAsDouble("Lng");
		    	
		        loc = new LatLngBounds.Builder().include(new LatLng(lLat, lLng)).build();
			}

	    	List<Double> latArray = new ArrayList<Double>();
	    	
	    	List<Double> lngArray = new ArrayList<Double>();
    	 
	    	for(int i = 0; i < placeList.size(); i++)
	    	{	    		
	    		double lat = placeList.get(i).getAsDouble("Lat");
    	    	double lng = placeList.get(i).getAsDouble("Lng");
    	    	
    	    	latArray.add(lat);
    	    	lngArray.add(lng);
    	    	
    	    	String address = placeList.get(i).getAsString("Address");
	                           	    	
    	    	String title = placeList.get(i).getAsString("ptTitle");
    	    	
	            String guid = placeList.get(i).getAsString("PointGuid");
		            
	            LatLng llc = new LatLng(lat, lng);
		            
	            if(loc != null)
	                loc = loc.including(new LatLng(lat, lng));
	            
	            // Marker titles show the title, then the address on a second line, e.g. Home and
	            // Main St.
	            title += "\n" + address;
	            	            
		        MarkerOptions markerOption = new MarkerOptions().position(llc).title(title).draggable(false)
		        	.icon(BitmapDescriptorFactory.fromResource(R.drawable.hui));
		        
	            // Markers are handed to mPlacesmarkerCache keyed by the point guid.
	            activity.mPlacesmarkerCache.getOrAddMarker(activity.mAMap, markerOption, guid); 		        
			}

	    	// the sorted extremes give the opposite corners of the visible area
	    	Collections.sort(latArray);
	    	Collections.sort(lngArray);
	    	
	    	// Points (30, 120) and (31, 118) give southwest (30, 118) and northeast (31, 120); a
	    	// single point gives a zero-size box.
	    	LatLng pointLgL1 = new LatLng(latArray.get(latArray.size()-1), lngArray.get(lngArray.size()-1));
		    	
	    	LatLng pointLgL2 = new LatLng(latArray.get(0), lngArray.get(0));
	    	
	    	try {
	    	LatLngBounds convertBounds = new LatLngBounds(pointLgL2, pointLgL1);

	    	// The camera fits the box with 70 px of padding; an AMapException is printed and the
	    	// camera stays where it was.
	    	activity.mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(convertBounds, 70));
	    	} catch (AMapException e) {
	    		e.printStackTrace();
	    	}
   	    
	 		// The map is redrawn and the hint hidden even if the camera move failed.
	 		activity.mAmapMapView.invalidate();
	 		
	 		activity.tipView.setVisibility(View.GONE);
		}
 	}
}
