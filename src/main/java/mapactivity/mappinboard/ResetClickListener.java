/*
 * Click listener that resets the list: it sets command 10002, zeroes lat, lng and distance, clears
 * the list and reloads from page 1. It then sets the trip_nearby_logo string as the header title.
 */
package mapactivity.mappinboard;

import android.view.View;
import android.widget.TextView;

	class ResetClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		ResetClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			activity.cmdType = 10002;
        	activity.lat = 0;
    		activity.lng = 0;
    		activity.distance = 0;
    		activity.adapter.clear();		
			activity.adapter.notifyDataSetChanged();
			activity.page = 1;
			activity.reloadList();
			
			TextView titleText = (TextView) activity.findViewById(R.id.header_title);
			activity.setTitleText(activity.getResources().getString(R.string.trip_nearby_logo));
		}
	}
