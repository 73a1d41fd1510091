/*
 * Click listener that opens the MapVendor map screen with the activity's lat, lng and distance. It
 * starts that screen for a result under request code 50010, the code the activity gets back in
 * onActivityResult.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.internallib.MapVendor;

	class MapPickClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		MapPickClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			Intent intent = MapVendor.createMapIntent(activity);
			intent.putExtra("lat", activity.lat);
			intent.putExtra("lng", activity.lng);
			intent.putExtra("dis", activity.distance);
			intent.putExtra("from", "SampleActivity");
			activity.startActivityForResult(intent, 50010);
		}
	}
