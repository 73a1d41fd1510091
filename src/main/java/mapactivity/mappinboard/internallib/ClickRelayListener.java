package mapactivity.mappinboard.internallib;

import android.view.View;

/**
 * Forwards any click to placeItemView, so both views share a single action.
 */
class ClickRelayListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	ClickRelayListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.placeItemView.performClick();
	}
	
	
}
