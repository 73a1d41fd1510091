/*
 * Click listener that opens the map screen for one place. Coordinates, title and address are sent
 * as zero or empty, so the place is named only by the clicked view's itemGuid, sent with optype
 * 60602.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.MapVendor;

	class PlaceDetailClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		PlaceDetailClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			AddresseTextView locationView = (AddresseTextView) v;
			String placeguid = locationView.itemGuid;

			Intent intent = MapVendor.createMapIntent(activity);
			intent.putExtra("lat", 0.0);
			intent.putExtra("lng", 0.0);
			intent.putExtra("title", "");
			intent.putExtra("address", "");
			intent.putExtra("from", "SampleActivity");
			intent.putExtra("optype", 60602);
			intent.putExtra("placeguid", placeguid);
			activity.startActivity(intent);
		}
	}
