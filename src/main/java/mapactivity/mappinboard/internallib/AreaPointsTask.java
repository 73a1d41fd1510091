/*
 * Fetches map points inside a rectangle on a background thread for SearchGMapAct and adds them to
 * its history list. params 0 to 3 are the corner coordinates lLat, lLng, rLat and rLng, and param
 * 4 is the category. The parsed points are stored in A.searchResults. onPostExecute runs on the UI
 * thread and passes a non-empty list to A.historyAdapter.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;

class AreaPointsTask extends AsyncTask {
	final SearchGMapAct A;

	AreaPointsTask(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String ownerGuid = A.userId; // login user guid
		String lLat = String.valueOf(params[0]);
		String lLng = String.valueOf(params[1]);
		String rLat = String.valueOf(params[2]);
		String rLng = String.valueOf(params[3]);
		String catid = String.valueOf(params[4]);
		String text = "";
		String serviceRoot = "http://service.example/";
		// Category none skips the request entirely. my queries by the owner A.userId, and the
		// empty string uses the query without an owner; any other value fetches nothing.
		if (!catid.equals("none")) {
			try {
				Resources res = A.getResources();
				if (res != null) {
					serviceRoot = res.getString(R.string.servise_root);
				}

				if (catid.equals("my")) {
					text = HttpUtil.fetchText(serviceRoot + "handler.ashx",
							"meth=getpointinareabyowner&owid=" + ownerGuid
									+ "&llat=" + lLat + "&llng=" + lLng
									+ "&rlat=" + rLat + "&rlng=" + rLng
									+ "&n=1&ps=50&p=1");
					// The shared field A.searchResults is written here on the background thread
					// and read in onPostExecute.
					A.searchResults = MapDataParser
							.parsePoints(text, A.getApplicationContext(), catid);

				} else if (catid.equals("")) {
					text = HttpUtil.fetchText(serviceRoot + "handler.ashx",
							"meth=getpointinarea&llat=" + lLat + "&llng="
									+ lLng + "&rlat=" + rLat + "&rlng=" + rLng
									+ "&n=1&ps=50&p=1");
					A.searchResults = MapDataParser
							.parsePoints(text, A.getApplicationContext(), catid);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (A.searchResults != null && A.searchResults.size() > 0) {
			A.historyAdapter.addItems(A.searchResults);
		}
		super.onPostExecute(result);
	}
}
