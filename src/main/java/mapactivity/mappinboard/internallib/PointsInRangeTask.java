/*
 * Loads points within a range of a centre on a background thread and draws them as markers on the
 * SearchGMapAct map. doInBackground takes lat, lng, range and category. It calls the range query,
 * by owner for my and without an owner for the empty string, and returns the parsed ContentValues
 * list. onPostExecute reads cmdtype from the first row to choose the marker set. my replaces
 * secondaryMarkers using red_blue_pin icons, and the empty string replaces primaryMarkers using
 * lightgreen_pin icons. It then sets the shared SearchGMapAct.searchState to 0 under LOCK_SEAR.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

class PointsInRangeTask extends AsyncTask {
	final SearchGMapAct A;
	/**
	 * Set when doInBackground starts; the finish log reads it through A.searchTask.
	 */
	public long startTime = 0;

	PointsInRangeTask(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}

	@Override
	protected Object doInBackground(Object... params) {
		startTime = System.currentTimeMillis();

		String ownerGuid = A.userId; // login user guid
		String lat = String.valueOf(params[0]);
		String lng = String.valueOf(params[1]);
		String range = String.valueOf(params[2]);
		String catid = String.valueOf(params[3]);
		ArrayList points = null;
		String text = "";
		String serviceRoot = "http://service.example/";
		// For none or any category other than my and the empty string, points stays null and the
		// task returns null.
		if (!catid.equals("none")) {
			try {
				Resources res = A.getResources();
				if (res != null) {
					serviceRoot = res.getString(R.string.servise_root);
				}
				if (catid.equals("my")) {
					text = HttpUtil.fetchText(serviceRoot + "handler.ashx",
								"meth=getpointwithrangebyowner&owid=" + ownerGuid
								+ "&lat=" + lat + "&lng=" + lng + "&n=1&ps=20&dis="
								+ range + "&p=1");
					points = MapDataParser.parsePoints(text,
							A.getApplicationContext(), catid);
				} else if (catid.equals("")) {
					text = HttpUtil.fetchText(serviceRoot + "handler.ashx",
							"meth=getpointwithrange&lat=" + lat + "&lng=" + lng
									+ "&n=1&ps=20&dis=" + range + "&p=1");
					points = MapDataParser.parsePoints(text,
							A.getApplicationContext(), catid);
				}

				Log.v("Return Point Count", String.valueOf(points.size()));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return points;
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null or empty result returns early, so searchState is not set back to 0 in that case.
		if (result != null && ((ArrayList) result).size() != 0) {
			ArrayList points = (ArrayList) result;
			ContentValues r = (ContentValues) points.get(0);
			if (r != null) {
				// The whole list is drawn into the set chosen by the first row's cmdtype.
				String type = r.getAsString("cmdtype");

				if (type.equals("my")) {
					// Clearing first means the set holds only this result; getOrAddMarker keys
					// each marker by its PointGuid.
					A.secondaryMarkers.clearMarkers();
					for (int i = 0; i < points.size(); i++) {
						ContentValues point = (ContentValues) points.get(i);
						LatLng pos = new LatLng(point.getAsDouble("Lat"),
								point.getAsDouble("Lng"));
						MarkerOptions markerOption = new MarkerOptions()
								.position(pos).title(point.getAsString("Title"))
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_blue_pin));
						A.secondaryMarkers.getOrAddMarker(A.map, markerOption, point.getAsString("PointGuid"));
					}
				} else if (type.equals("")) {
					A.primaryMarkers.clearMarkers();
					for (int i = 0; i < points.size(); i++) {
						ContentValues point = (ContentValues) points.get(i);
						LatLng pos = new LatLng(point.getAsDouble("Lat"),
								point.getAsDouble("Lng"));

						MarkerOptions markerOption = new MarkerOptions()
								.position(pos).title(point.getAsString("Title"))
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.lightgreen_pin));
						A.primaryMarkers.getOrAddMarker(A.map, markerOption, point.getAsString("PointGuid"));

					}
				}
				synchronized (SearchGMapAct.LOCK_SEAR) {
					// The reset runs under LOCK_SEAR on the UI thread, after all markers have been
					// added.
					SearchGMapAct.searchState = 0;
					Log.v("async",
							"Instance "
									+ MapDataParser.formatTimestamp(A.searchTask.startTime)
									+ "Finished.");
				}
				super.onPostExecute(result);
			}
		}
	}
}
