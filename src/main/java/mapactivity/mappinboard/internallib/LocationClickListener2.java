/*
 * Starts location on a tap. If the location manager and callback both exist, it requests updates
 * from the lbs provider with 5000 ms and 10 as limits; otherwise it calls StartLocation.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class LocationClickListener2 implements View.OnClickListener {
	final SearchAMapAct activity;

	LocationClickListener2(SearchAMapAct _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
        if(activity.mLocationManager!=null && activity.mAMapLocaltionCallback!=null){
            activity.mLocationManager.requestLocationUpdates("lbs", 5000L, 10.0F, activity.mAMapLocaltionCallback);
        }else{
        	activity.StartLocation();
        }
	}

}
