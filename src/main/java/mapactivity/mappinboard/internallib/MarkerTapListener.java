/*
 * Handles taps on list rows whose tag is a ContentValues with LatE6, LngE6 and ZoomLevel. These
 * values are posted to mapHandler as message 10001. The save and search panels are then hidden and
 * the soft keyboard is toggled.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

class MarkerTapListener implements View.OnClickListener {
	final NewPinAMapAct activity;

	MarkerTapListener(NewPinAMapAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// getClass compares exact classes, so taps on any view other than a plain LinearLayout,
		// subclasses included, do nothing.
		if (v.getClass() != LinearLayout.class) {
		} else {
			ContentValues point = (ContentValues) v.getTag();
			Message msg = activity.mapHandler
					.obtainMessage(10001);
			Bundle bundle = msg.getData();
			bundle.putInt("LatE6", point.getAsInteger("LatE6"));
			bundle.putInt("LngE6", point.getAsInteger("LngE6"));
			bundle.putInt("zoomlevel", point.getAsInteger("ZoomLevel"));
			activity.mapHandler.sendMessage(msg);
			activity.saveLayout.setVisibility(View.INVISIBLE);
			activity.searchLayout.setVisibility(View.INVISIBLE);
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(activity.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
		}
	}
}
