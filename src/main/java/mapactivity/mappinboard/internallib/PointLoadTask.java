/*
 * Fetches one page of map points for an area or a trip in the background and passes them to the
 * activity's history list. doInBackground reads seven arguments: four corner coordinates, a
 * command type, a page number and a category. It picks the request by command type and posts it to
 * handler.ashx under the service URL. The parsed rows are not returned. They are stored in the
 * activity's shared loadedPoints field, which onPostExecute then reads on the UI thread. Any write
 * to that field between the two steps changes what gets added.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;

/**
 * @category 瀑布更新
 */
class PointLoadTask extends AsyncTask<Object, Object, Object>{
	/**
	 * The activity whose login account, context, trip id and loadedPoints field this task reads
	 * and writes.
	 */
	final SearchAMapAct activity;

	PointLoadTask(SearchAMapAct act){
	     activity = act;
	}
	

	@Override
	protected Object doInBackground(Object... params) {
		// The same value the other branches read straight from activity.mLoginAccount.
		String owner = activity.mLoginAccount;
	    String sLat = String.valueOf(params[0]);
	    String sLng = String.valueOf(params[1]);
	    String eLat = String.valueOf(params[2]);
	    String eLng = String.valueOf(params[3]);
	    String cmdType = String.valueOf(params[4]);
	    // The page number fills both the n and p query fields, and the page size stays at 50; for
	    // example, p = 3 sends n=3&ps=50&p=3.
	    String p = String.valueOf(params[5]);
	    String cat = String.valueOf(params[6]);
	    try
	    {  
	       // With "none", or with a command that no branch below matches, no request is made and
	       // loadedPoints keeps the value it had before this run.
	       if (!cmdType.equals("none"))
	       {  
	    	  // feat and folwpl expect degrees; the other commands send the raw microdegree values
	    	  String aSLat = "0";
	    	  String aSLon = "0";
	    	  String aELat = "0";
	    	  String aELon = "0";
	    	  if (cmdType.equals("feat") || cmdType.equals("folwpl"))
	    	  {
		    	  // Example: 39904200 / 1e6 gives "39.9042"; a non-numeric argument throws here
		    	  // and the catch clears loadedPoints.
		    	  aSLat = String.valueOf(Double.parseDouble(sLat) / 1e6);
		    	  aSLon = String.valueOf(Double.parseDouble(sLng) / 1e6);
		    	  aELat = String.valueOf(Double.parseDouble(eLat) / 1e6);
		    	  aELon = String.valueOf(Double.parseDouble(eLng) / 1e6);
	    	  }

	    	  Resources res = activity.getResources();
	    	  String serviceUrl = "http://m.pinservice.example/";
	    	  // The literal URL is used only when getResources returns null.
	    	  if (res != null){
	    		  serviceUrl = res.getString(R.string.serviceurl);
	    	  }
	    	  if (cmdType.equals("my")){
	              String strParams = "meth=getpointinareabyowner&owid=" + owner + "&llat=" + sLat + "&llng=" + sLng + "&rlat=" + eLat + "&rlng=" + eLng + "&n=" + p +"&ps=50&p="+p;
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	    	      activity.loadedPoints = MapDataParser.parsePoints(strResult, activity.getApplicationContext(), cmdType);
	    	  }
	    	  else if(cmdType.equals("feat")){
	    		  String strParams = "meth=getfeatplacebyarea_m&owid=" + activity.mLoginAccount + "&llat=" + aSLat + "&llng=" + aSLon + "&rlat=" + aELat + "&rlng=" + aELon + "&n=" + p +"&ps=50&p="+p;
	    		  String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	    		  activity.loadedPoints = MapDataParser.parsePhotoLocations(strResult, activity.getApplicationContext(), cmdType);  
	    	  }
	    	  else if(cmdType.equals("footprint")){
	    		  // footprint pages through the trip named by activity.objectguid using n=p, while
	    		  // the trip branch below always asks for n=1.
	    		  FavesDatabaseHelper favesHelper = new FavesDatabaseHelper(activity.mContext, "MapDataDB", null, 2);
	              String strParams = "meth=gettripbyid_m&owid=" + activity.mLoginAccount + "&t=" + activity.objectguid + "&n=" + p +"&ps=50";
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	              activity.loadedPoints = MapDataParser.parseFavoritePhotos(strResult, activity.mContext, favesHelper);
	    	  }
	    	  else if(cmdType.equals("trip")){
	    		  FavesDatabaseHelper favesHelper = new FavesDatabaseHelper(activity.mContext, "MapDataDB", null, 2);
	              String strParams = "meth=gettripbyid_m&owid=" + activity.mLoginAccount + "&t=" + activity.objectguid + "&n=1&ps=50";
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	              activity.loadedPoints = MapDataParser.parseFavoritePhotos(strResult, activity.mContext, favesHelper);
	    	  }
	          else if(cmdType.equals("folwpl")){
	              String strParams = "meth=getfolwplbyarea_m&owid=" + activity.mLoginAccount + "&llat=" + aSLat + "&llng=" + aSLon + "&rlat=" + aELat + "&rlng=" + aELon + "&n=" + p +"&ps=50&p="+p;
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	              activity.loadedPoints = MapDataParser.parsePhotoLocations(strResult, activity.getApplicationContext(), cmdType);  
	    	  }
	    	  else if(cmdType.equals("")){
	              String strParams = "meth=getpointinarea&llat=" + sLat + "&llng=" + sLng + "&rlat=" + eLat + "&rlng=" + eLng + "&n=" + p +"&ps=50&p="+p;
	              String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams);
	              activity.loadedPoints = MapDataParser.parsePoints(strResult, activity.getApplicationContext(), cmdType);
	    	  }
	    	  else if(cmdType.equals("cat")){
	    		  // Filters the area query by the category passed as the seventh argument.
	    		  String strParams = "meth=getpointinareaandcat&owid=00000000-0000-0000-0000-000000000000&cat="+cat+"&llat=" + sLat + "&llng=" + sLng + "&rlat=" + eLat + "&rlng=" + eLng + "&n=" + p +"&ps=50&p="+p;
	    		  String strResult = HttpUtil.fetchText(serviceUrl + "handler.ashx", strParams); 
	    		  activity.loadedPoints = MapDataParser.parsePoints(strResult, activity.getApplicationContext(), cmdType);
	    	  }
		   }
	    }
	    catch (Exception e) 
	    {  
	      // Any exception in building, fetching or parsing leaves null, so onPostExecute adds
	      // nothing for this run.
	      activity.loadedPoints = null;
	      e.printStackTrace();	 
	    }   
		// The task result is always null; the data travels through activity.loadedPoints instead.
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) 
	{
		// Null or empty lists are skipped; a non-empty page is handed to addItems on the UI
		// thread.
		if (activity.loadedPoints != null && activity.loadedPoints.size()>0){
			activity.mHistoryviewAdapter.addItems(activity.loadedPoints);
		}
		super.onPostExecute(result);
	}
}
