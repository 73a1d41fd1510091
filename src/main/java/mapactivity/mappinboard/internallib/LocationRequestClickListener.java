/*
 * On click, uses the activity's location manager and pending listener to request updates from the
 * "lbs" provider with a 5000 ms and 10 m minimum; if either of them is still null, it calls
 * startLocation instead.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class LocationRequestClickListener implements View.OnClickListener {
	final NewPinAMapAct activity;

	LocationRequestClickListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int minTime = 5000;
		float minDistance = 10;

		if (activity.locationManager != null
				&& activity.pendingListener != null) {

			activity.locationManager.requestLocationUpdates(
					"lbs", minTime,
					minDistance, activity.pendingListener);
		} else {
			activity.startLocation();
		}
	}
}
