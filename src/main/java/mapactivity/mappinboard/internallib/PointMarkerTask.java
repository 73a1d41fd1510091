/*
 * Loads the first page of points for the map area, or for a trip, in the background and turns them
 * into map markers on the UI thread. doInBackground builds the same kinds of handler.ashx requests
 * as the paging loader but always asks for page 1, and it returns the parsed list. When that list
 * is non-null, onPostExecute clears two marker caches and reads a command type. It then uses that
 * type to choose the icon and title format and to add one marker per point, and redraws the map.
 * Each of its four exit paths resets the shared static SEARCHING flag to 0 under LOCK_SEARCH.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lurencun.android.system.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 点标记任务
 */
class PointMarkerTask extends AsyncTask<Object, Object, Object>{
	/**
	 * Milliseconds from System.currentTimeMillis, zero until doInBackground starts.
	 */
	public long startTime = 0;
	final SearchAMapAct activity;
	PointMarkerTask(SearchAMapAct act){
	     activity = act;
	}
	

	/**
	 * Runs off the UI thread; the list it returns, or null, becomes the argument of onPostExecute.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// Read later through activity.nearbySearchTask, so it names whichever task instance that field
		// holds.
		startTime = System.currentTimeMillis();

		String owner = activity.mLoginAccount;
	    String sLat = String.valueOf(params[0]);
	    String sLng = String.valueOf(params[1]);
	    String eLat = String.valueOf(params[2]);
	    String eLng = String.valueOf(params[3]);
	    String cmdType = String.valueOf(params[4]);
	    // Unlike the paging loader, the sixth argument here is the category and there is no page
	    // argument.
	    String cat = String.valueOf(params[5]);
	    // Stays null for "none", and onPostExecute then takes its null-result path.
	    List<ContentValues> pts = null;
	    try
	    {  
	       if (!cmdType.equals("none"))
	       {  
	    	  // feat and folwpl expect degrees; the other commands send the raw microdegree values
	    	  String aSLat = "0";
	    	  String aSLon = "0";
	    	  String aELat = "0";
	    	  String aELon = "0";
	    	  if (cmdType.equals("feat") || cmdType.equals("folwpl")){
		    	  aSLat = String.valueOf(Double.parseDouble(sLat) / 1e6);
		    	  aSLon = String.valueOf(Double.parseDouble(sLng) / 1e6);
		    	  aELat = String.valueOf(Double.parseDouble(eLat) / 1e6);
		    	  aELon = String.valueOf(Double.parseDouble(eLng) / 1e6);
	    	  }

	    	  // The service URL falls back to the literal only when getResources returns null.
	    	  Resources res = activity.getResources();
	    	  String serviceUrl = "http://m.pinservice.example/";
	    	  if (res != null){
	    		  serviceUrl = res.getString(R.string.serviceurl);
	    	  }
	    	  if (cmdType.equals("my")){
	              // Every branch requests page 1 with n=1, except trip, which uses a larger page.
	              String strParams = "meth=getpointinareabyowner&owid=" + owner + "&llat=" + sLat + "&llng=" + sLng + "&rlat=" + eLat + "&rlng=" + eLng + "&n=1&ps=50&p=1";
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	    	      pts = MapDataParser.parsePoints(strResult, activity.getApplicationContext(), cmdType);
	    	  }
	    	  else if(cmdType.equals("feat")){
	    		  String strParams = "meth=getfeatplacebyarea_m&owid=" + activity.mLoginAccount + "&llat=" + aSLat + "&llng=" + aSLon + "&rlat=" + aELat + "&rlng=" + aELon + "&n=1&ps=50&p=1";
	    		  String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	    		  pts = MapDataParser.parsePhotoLocations(strResult, activity.getApplicationContext(), cmdType);  
	    	  }
	    	  else if(cmdType.equals("trip")){
	    		  FavesDatabaseHelper favesHelper = new FavesDatabaseHelper(activity.mContext, "MapDataDB", null, 2);
	              // trip asks for 100 rows per page instead of 50.
	              String strParams = "meth=gettripbyid_m&owid=" + activity.mLoginAccount + "&t=" + activity.objectguid + "&n=1&ps=100";
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	              pts = MapDataParser.parseFavoritePhotos(strResult, activity.mContext, favesHelper);
	    	  }
	          else if(cmdType.equals("folwpl")){
	              String strParams = "meth=getfolwplbyarea_m&owid=" + activity.mLoginAccount + "&llat=" + aSLat + "&llng=" + aSLon + "&rlat=" + aELat + "&rlng=" + aELon + "&n=1&ps=50&p=1";
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	              pts = MapDataParser.parsePhotoLocations(strResult, activity.getApplicationContext(), cmdType);  
	    	  }
	    	  else if(cmdType.equals("")){
	              String strParams = "meth=getpointinarea&llat=" + sLat + "&llng=" + sLng + "&rlat=" + eLat + "&rlng=" + eLng + "&n=1&ps=50&p=1";
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	              pts = MapDataParser.parsePoints(strResult, activity.getApplicationContext(), cmdType);
	    	  }
	    	  else if(cmdType.equals("cat")){
	    		  String strParams = "meth=getpointinareaandcat&owid=00000000-0000-0000-0000-000000000000&cat="+cat+"&llat=" + sLat + "&llng=" + sLng + "&rlat=" + eLat + "&rlng=" + eLng + "&n=1&ps=50&p=1";
	    		  String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);   		  
	    		  pts = MapDataParser.parsePoints(strResult, activity.getApplicationContext(), cmdType);
	    	  }
	          // Written on the background thread before the count is logged. For a command no
	          // branch matched, pts is still null here, so pts.size() throws and the catch makes
	          // the task return null.
	          activity.mPlaceType = 1;
		      Log.v("Return Point Count", String.valueOf(pts.size()));
		   }
	    }
	    catch (Exception e) 
	    {  
	       pts = null;
	       e.printStackTrace();	 
	    }   
		return pts;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) 
	{
		// A null result leaves the existing markers in place; it only redraws and releases the
		// search flag.
		if (result == null){
			activity.mAmapMapView.invalidate();
			synchronized(SearchAMapAct.LOCK_SEARCH) 
			{
				// Each exit of this method resets SEARCHING to 0 under LOCK_SEARCH, including the
				// path where the first row is null.
				SearchAMapAct.SEARCHING = 0;
				Log.v("async", "Instance " + MapDataParser.formatTimestamp(activity.nearbySearchTask.startTime) + "Finished.");
			}
			super.onPostExecute(result);
		}
		else{
			// Both caches are emptied before drawing. mPlacesOriginalmarkerCache, which the my
			// branch fills, is not cleared here.
			activity.mPlacesExtraMarkerCache.clearMarkers();
			activity.mPlacesmarkerCache.clearMarkers();
			// The runtime list must be an ArrayList, or this cast throws ClassCastException.
			ArrayList<ContentValues> points = (ArrayList<ContentValues>) result;
			if (points.size() == 0){
				activity.mAmapMapView.invalidate();
				// An empty list shows a message and draws no markers, but the two caches have
				// already been cleared.
				ActivityUtil.show(activity, "没有找到相关内容");
				synchronized(SearchAMapAct.LOCK_SEARCH) 
				{
					SearchAMapAct.SEARCHING = 0;
					Log.v("async", "Instance " + MapDataParser.formatTimestamp(activity.nearbySearchTask.startTime) + "Finished.");
				}
				super.onPostExecute(result);
			}
			else{
				// Only row 0 is checked for null; the loops below read every row.
				ContentValues r = points.get(0);
				if (r != null){
			    	// The first row's cmdtype decides the drawing style for the whole list. When
			    	// that key is absent, the activity's current command type is used.
			    	String cmdType = r.getAsString("cmdtype");
			    	if (cmdType == null){
			    		cmdType = activity.mCurrentCmdType;
			    	}
			    	if (cmdType.equals("my")){
			    		// my markers keep the default icon and go into mPlacesOriginalmarkerCache,
			    		// keyed by PointGuid.
			    		for(int i=0;i<points.size();i++){
		    				ContentValues poi = points.get(i);
		    				LatLng gp = new LatLng(poi.getAsDouble("Lat"),poi.getAsDouble("Lng"));
		    				String memo = "";
		    				// An empty Address gives an empty marker title even when Title is set.
		    				// Otherwise the title is Title, a newline, then Address.
		    				if (poi.getAsString("Address").equalsIgnoreCase("")){
		    					memo = "";
		    				}
		    				else{
		    					memo = poi.getAsString("Title")+"\n"+poi.getAsString("Address");
		    				}
		    				MarkerOptions mop = new MarkerOptions();
		    				mop.position(gp);
		    				mop.title(memo);
		    				activity.mPlacesOriginalmarkerCache.getOrAddMarker(activity.mAMap, mop, poi.getAsString("PointGuid"));
			    		}
			    	}
			    	else{
			    		// Trip points use the poi3 icon; the empty, cat, feat and folwpl branches
			    		// use poi.
			    		if(cmdType.equalsIgnoreCase("trip")){
			    			for(int i=0;i<points.size();i++){
			        			ContentValues poi = points.get(i);
			        			String addr = poi.getAsString("Address");
			        			// Cuts the address at the first "邮政编码". A match at index 0 is not
			        			// cut, because pos must be above 0. Example: "Main St 5邮政编码123"
			        			// becomes "Main St 5".
			        			int pos = addr.indexOf("邮政编码");
			        			if (pos > 0){
			        				addr = addr.substring(0,pos);
			        			}
			        			// Title is put in front only when the trimmed address is
			        			// non-empty, so an empty address leaves an empty marker title.
			        			if (!addr.equalsIgnoreCase("")){
			        				addr = poi.getAsString("Title")+"\n"+addr;
			        			}
			        			LatLng geoPoint = new LatLng(poi.getAsDouble("Lat"),poi.getAsDouble("Lng"));
			        			String memo = addr;

			        			MarkerOptions mop = new MarkerOptions();
			        			mop.position(geoPoint);
			        			mop.title(memo);
			        			mop.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi3));
			        			activity.mPlacesmarkerCache.getOrAddMarker(activity.mAMap, mop, poi.getAsString("PointGuid"));
			    			}
			    		}
			    		else{
			    			// The empty command draws exactly like trip, but with the poi icon.
			    			if(cmdType.equalsIgnoreCase("")){
			    				  for(int i=0;i<points.size();i++){
				        				ContentValues poi = points.get(i);
			        					String addr = poi.getAsString("Address");
			        					int pos = addr.indexOf("邮政编码");
			        					if (pos > 0){
			        						addr = addr.substring(0,pos);
			        					}
			        					if (!addr.equalsIgnoreCase("")){
			        						addr = poi.getAsString("Title")+"\n"+addr;
			        					}
			        					LatLng geoPoint = new LatLng(poi.getAsDouble("Lat"),poi.getAsDouble("Lng"));
			        					String memo = addr;
				        	           
			        					MarkerOptions mop = new MarkerOptions();
			        					mop.position(geoPoint);
			        					mop.title(memo);
			        					mop.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi));
			        					activity.mPlacesmarkerCache.getOrAddMarker(activity.mAMap, mop, poi.getAsString("PointGuid"));
				        		}  
			    			}
			    			else{
			    				// cat uses the same address trimming and title format, with the
			    				// poi icon.
			    				if(cmdType.equalsIgnoreCase("cat")){
			    					for(int i=0;i<points.size();i++){
			    						ContentValues poi = points.get(i);
		    							GeoPoint geoPoint = new GeoPoint((int)(poi.getAsDouble("Lat") * 1e6), (int)(poi.getAsDouble("Lng") * 1e6));
		    							String addr = poi.getAsString("Address");
		    							int pos = addr.indexOf("邮政编码");
		    							if (pos > 0){
		    								addr = addr.substring(0,pos);
		    							}
		    							if (!addr.equalsIgnoreCase("")){
		    								addr = poi.getAsString("Title")+"\n"+addr;
		    							}
		    							String memo = addr;
		    							MarkerOptions mop = new MarkerOptions();
		    							mop.title(memo);
		    							mop.position(new LatLng(poi.getAsDouble("Lat"),poi.getAsDouble("Lng")));
		    							mop.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi));
		    							
				                        activity.mPlacesmarkerCache.getOrAddMarker(activity.mAMap, mop, poi.getAsString("PointGuid"));
				    				 }
			    				}
			    				else if(cmdType.equalsIgnoreCase("feat") || cmdType.equalsIgnoreCase("folwpl")){
			    					for(int i=0;i<points.size();i++){
			    						   ContentValues poi = points.get(i);
			    						   GeoPoint geoPoint = new GeoPoint((int)(poi.getAsDouble("Lat") * 1e6), (int)(poi.getAsDouble("Lng") * 1e6));
			    						   String addr = poi.getAsString("Address");
			    						   int pos = addr.indexOf("邮政编码");
			    						   if (pos > 0){
			    							  addr = addr.substring(0,pos);
			    						   }
			    						   if (!addr.equalsIgnoreCase("")){
			    						       addr = poi.getAsString("Title")+"\n"+addr;
			    						   }
			    						   MarkerOptions mop = new MarkerOptions();
			    						   mop.position(new LatLng(poi.getAsDouble("Lat"),poi.getAsDouble("Lng")));
			    						   mop.title(addr);
			    						   mop.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi));
			    						   activity.mPlacesmarkerCache.getOrAddMarker(activity.mAMap, mop, poi.getAsString("PointGuid"));
				    				}
			    				}
			    			}
			    		}
			    	}
			    	// Redraws once after every marker has been added, not once per marker.
			    	activity.mAmapMapView.invalidate();
					synchronized(SearchAMapAct.LOCK_SEARCH) 
					{
				 		SearchAMapAct.SEARCHING = 0;
				 	  	Log.v("async", "Instance " + MapDataParser.formatTimestamp(activity.nearbySearchTask.startTime) + "Finished.");
				    }
				    super.onPostExecute(result);
				}
				else{
					// A null first row skips drawing. The two caches were already cleared, so
					// those markers are gone from the map.
					activity.mAmapMapView.invalidate();
					synchronized(SearchAMapAct.LOCK_SEARCH) 
					{
						SearchAMapAct.SEARCHING = 0;
					}
					super.onPostExecute(result);
				}
			}
		}		
	}
}
