/*
 * Loads one page of maps in the background for a request mode and appends them to the activity's
 * tripAdapter on the UI thread. params are the mode, the page number and a user id, in that order.
 * Results go through placeDetail.mapItems, and doInBackground always returns null.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;

/**
 * Loads map data for the place screen in the background and shows it in tripAdapter; the result
 * travels through placeDetail.mapItems, not the return value.
 */
class PlaceMapsLoadTask extends AsyncTask<Object,Void,Object> 
{

	final PlaceDetailAct placeDetail;
	
	
	
	PlaceMapsLoadTask(PlaceDetailAct pd)
	{
		placeDetail = pd;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		
		String owid = placeDetail.objectOwner; 
		String pn = String.valueOf(params[1]);  //页面
		String rm = String.valueOf(params[0]); // 请求动作 none mymaps inmaps
		String uid = String.valueOf(params[2]);
		
		// Mode none sends no request and leaves mapItems as it was, yet onPostExecute still runs.
		if (rm.equals("none") ) return null;
		
		try 
		{
			Resources resources = placeDetail.getResources();
			String host = "http://m.pinboard-host.example/"; 
			if (resources!=null) 
				host = resources.getString(R.string.host);
			
			// mymaps queries by the passed user id and inmaps by the activity's objectOwner; both
			// ask for pages of 50 and use different parsers. Any other mode sends nothing.
			if (rm.equals("mymaps")) // 我的地图
			{
				String sParms = "meth=getmymap_m&owid="+uid+"&n="+pn+"&ps=50" ;
				
				String sText = HttpUtil.fetchText(host+"handler.ashx", sParms);
				
				placeDetail.mapItems = MapDataParser.parseTripPhotos(sText, placeDetail.getApplicationContext(), "newtrip");
			}
			else if (rm.equals("inmaps"))
			{
				// The page number is sent as both n and p.
				String sParms = "meth=getfeatplacebyarea_m&owid="+owid+"&n="+pn+"&ps=50&p="+pn ;//两个pn通用的解决方案 2 in 1
				String sText = HttpUtil.fetchText(host+"handler.ashx", sParms);
				
				placeDetail.mapItems = MapDataParser.parsePhotoLocations(sText, placeDetail.getApplicationContext(),rm);
			}
			
			
 
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return null;
	}

	
	
	@Override
	protected void onPostExecute(Object result) {
	

		// A null or empty mapItems leaves tripAdapter untouched.
		if (placeDetail.mapItems != null && placeDetail.mapItems.size()>0) 
			placeDetail.tripAdapter.addItems(placeDetail.mapItems);
					
		
		super.onPostExecute(result);
	}

}
