/*
 * Centres the search on the device location when clicked. It reads a fix through LocationTracker
 * and stores it in A.lat and A.lng. It then clears the category panel, hides the menu and posts
 * message 10001 with the position in microdegrees to A.uiHandler. Without a usable fix it shows a
 * warning toast instead.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class LocateClickListener implements View.OnClickListener {
	final SearchGMapAct A;

	LocateClickListener(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}

	@Override
	public void onClick(View v) {
		LocationManager locationManager = (LocationManager) A.getSystemService(Context.LOCATION_SERVICE);
		LocationTracker loc = new LocationTracker(locationManager, A);
		// A null location from the tracker means no fix is available yet.
		Location location = loc.getLocation2();
		if (location == null) {
			Toast.makeText(A, A.getResources()
					.getString(R.string.noLocationWarning), Toast.LENGTH_LONG).show();
			return;
		}
		A.lat = location.getLatitude();
		A.lng = location.getLongitude();
		// A latitude or longitude of exactly 0 is treated as no fix, so only the warning shows and
		// the panels are left as they were.
		if (A.lat == 0 || A.lng == 0) {
			Toast toast = Toast.makeText(A, A.getResources()
					.getString(R.string.noLocationWarning), Toast.LENGTH_LONG);
			toast.show();
		} else {

			A.categoryPanel.removeAllViews();

			A.menuPanel.setVisibility(View.INVISIBLE);
			Message msg = A.uiHandler.obtainMessage(10001);
			Bundle data = msg.getData();
			// The coordinates are sent as integer microdegrees truncated toward zero: 12.5 becomes
			// 12500000, and -0.25 becomes -250000.
			data.putInt("LatE6", (int) (A.lat * 1e6));
			data.putInt("LngE6", (int) (A.lng * 1e6));
			A.uiHandler.sendMessage(msg);
		}
	}
}
