/*
 * Forwards every click to the activity's openCloseMenu, passing the clicked view along.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class MenuClickListener2 implements View.OnClickListener {
	final SearchAMapAct activity;

	MenuClickListener2(SearchAMapAct _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.openCloseMenu(v);
		
	}

}
