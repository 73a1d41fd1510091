/*
 * Acts as back on the place detail screen: while the panel is visible it hides it, restores the
 * detail header and clears tripAdapter; otherwise it does a normal back press.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mapactivity.mappinboard.R;

class PanelToggleListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	PanelToggleListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		LinearLayout ll = (LinearLayout) activity.findViewById(R.id.panel);

		if ((ll.getVisibility() == View.VISIBLE)) {
			TextView tv = (TextView) activity.findViewById(R.id.header);
			if (tv != null) {
				tv.setText(activity.getResources().getString(
						R.string.header_places_detail));
			}

			ll.setVisibility(View.GONE);
			activity.tripAdapter.clear();
		} else {
			activity.onBackPressed();
		}
	}
}
