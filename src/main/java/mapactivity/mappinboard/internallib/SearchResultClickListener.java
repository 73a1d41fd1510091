/*
 * Handles a tap on a search result row. It resets the activity's dialog and checkbox state, clears
 * the result rows and hides the search panel. It then stores the tapped coordinates and asks
 * mapHandler, with code 10001, to move to them.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SearchResultClickListener implements View.OnClickListener {
		final PlaceSearchTask parent;

		SearchResultClickListener(PlaceSearchTask parent2) {
			parent = parent2;
		}

		@Override
		public void onClick(View v) {
			parent.activity.removeDialog(1);
			parent.activity.emptyText = "";
			parent.activity.itemCheckedDefault[0] = true;
			parent.activity.itemCheckedDefault[1] = false;
			parent.activity.itemChecked[0] = true;
			parent.activity.itemChecked[1] = false;
			parent.activity.publishLayout
					.removeAllViews();
			parent.activity.searchLayout.setVisibility(View.INVISIBLE);
			String latlng = (String) v.getTag();
			String lat = latlng.split(",")[0];
			String lng = latlng.split(",")[1];
			// The map message takes micro-degrees as ints, truncated toward zero by the cast. A
			// tag of "0.5,1.25" gives 500000 and 1250000.
			int newLatE6 = (int) (Double
					.parseDouble(lat) * 1E6);
			int newLngE6 = (int) (Double
					.parseDouble(lng) * 1E6);
			parent.activity.latitude = Double
					.parseDouble(lat);
			parent.activity.longitude = Double
					.parseDouble(lng);
			Message msgSearchReslt = parent.activity.mapHandler
					.obtainMessage(10001);
			Bundle bdl = msgSearchReslt.getData();
			bdl.putInt("LatE6", newLatE6);
			bdl.putInt("LngE6", newLngE6);
			parent.activity.mapHandler
					.sendMessage(msgSearchReslt);
		}
	}
