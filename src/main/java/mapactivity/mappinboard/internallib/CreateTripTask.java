/*
 * Registers a new trip with the server on a background thread, then back on the UI thread inserts
 * a matching row into the adapter's list. createTrip stores the id and title in fields that
 * insertTripRow reads later, so both must run on the same instance in that order, which
 * AsyncTask's doInBackground-then-onPostExecute sequence provides.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.net.URLEncoder;

class CreateTripTask extends AsyncTask 
{
	final TripListAdapter adapter;
	
	String tripId = "";
	String title = "";
	String coverImage = "";
	
	CreateTripTask(TripListAdapter tripListAdapter)
	{
		this.adapter = tripListAdapter;
	}
	
	protected String createTrip(String...params)
	{
		tripId = params[0];
		title = params[1];
		
		try
		{
			String url = "http://m.tripboard.example/" + "handler.ashx";
			
			// Builds the parameters that fetchText appends as a GET query string. Only the title
			// is URL-encoded, and ispub is always sent as 0.
			String parms = "meth=newtrip&uid=" + adapter.userId 
					+ "&tid=" + tripId
					+ "&title=" + URLEncoder.encode(title)
					+ "&ispub=" + Short.toString((short)0); 
			
			String strResult = HttpUtil.fetchText(url, parms);
			
		}catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
		
		// Returns the id whenever no exception reaches the catch above. An empty string tells
		// insertTripRow to skip the insert.
		return tripId;
	}
	
	protected void insertTripRow(String returnValue)
	{
		if(returnValue != null && !returnValue.equalsIgnoreCase(""))
		{
			ContentValues tripInfo = new ContentValues(10);
			
			tripInfo.put("LocGuid", tripId);
			tripInfo.put("PointGuid", tripId); //PointGuid
			tripInfo.put("PhotoGuid", tripId); //PhotoGuid
			tripInfo.put("FileType", ""); //FileType
			tripInfo.put("LocGuid", ""); //LocGuid
			tripInfo.put("Lat", 0.0); //Lat
			tripInfo.put("Lng", 0.0); //Lng
			tripInfo.put("r_lat", 0.0); //r_lat
			tripInfo.put("r_lng", 0.0); //r_lng
			tripInfo.put("tp", "trip"); //tp
			tripInfo.put("tSize", 0); //tSize
			tripInfo.put("Url", ""); //Url
			tripInfo.put("PhotoDesc", ""); //PhotoDesc
			tripInfo.put("LocalFileName", ""); //LocalFileName
			tripInfo.put("ptTitle", title); //ptTitle
			tripInfo.put("Title", title); //Title
			tripInfo.put("CoverImage", coverImage); //CoverImage
			
			// Index 1 places the new trip right after the fixed create-trip entry at position 0,
			// so the list must already hold at least one item or add throws.
			adapter.items.add(1, tripInfo);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
    	return createTrip((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object param) {
    	insertTripRow((String)param);
	}
}
