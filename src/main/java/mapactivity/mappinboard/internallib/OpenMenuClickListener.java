/*
 * Forwards the click to A.openCloseMenu along with the clicked view, leaving the open or close
 * decision to the activity.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
	final SearchGMapAct A;

	OpenMenuClickListener(SearchGMapAct searchGMapAct) {
		A = searchGMapAct;
	}

	@Override
	public void onClick(View v) {
		A.openCloseMenu(v);
	}

}
