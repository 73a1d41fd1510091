/*
 * Asks the server for the items at one point in the background and appends them to the activity's
 * pointAdapter on the UI thread. The parsed list is handed over through placeDetail.placeRows, and
 * the returned status is always 0.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;

/**
 * Fetches the items at one map point and shows them in pointAdapter, passing the data through
 * placeDetail.placeRows.
 */
class PlaceItemsLoadTask extends AsyncTask<Object,Void,Object>
{

	final PlaceDetailAct placeDetail;

	PlaceItemsLoadTask(PlaceDetailAct activity)
	{
		placeDetail = activity;
	}

	//获得点中的物体列表 
	protected Integer fetchItemsInPoint(String... params) {
		
		// 参数说明 1、pointguid
		
		String pointguid = params[0];
		

		
		try {
			
			Resources resources = placeDetail.getResources();
			String host = "http://m.pinboard-host.example/"; 
			if (resources!=null) 
				host = resources.getString(R.string.host);
			
			
			// The point guid, taken from params[0], is the only query value and is appended
			// without encoding.
			String cmdParms = "meth=getitemsinpoint&pointguid=" + pointguid;
			String hostURL = host + "handler.ashx";
			String sText = HttpUtil.fetchText(hostURL, cmdParms);
			
			// If the fetch or parse throws, placeRows keeps whatever value it held before.
			placeDetail.placeRows = MapDataParser.parseItems(sText);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}

		return 0;
	}
	

	//显示获得的图钉数据
	protected void showItems(Integer statusCode) {


		// No items leaves pointAdapter as it was.
		if (placeDetail.placeRows !=null && placeDetail.placeRows.size()>0)
		{
			placeDetail.pointAdapter.addItems(placeDetail.placeRows);  					
		}
		
	
		


		super.onPostExecute(statusCode);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		
		// The cast requires the arguments to be a String array whose first element is the point
		// guid.
		return fetchItemsInPoint((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
	

		showItems((Integer)result);
		
	}

}
