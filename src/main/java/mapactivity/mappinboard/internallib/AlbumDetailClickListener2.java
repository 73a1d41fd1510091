/*
 * Routes any click to AlbumDetailAct.onSearchRequested, whatever view was clicked.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class AlbumDetailClickListener2 implements View.OnClickListener {
	final AlbumDetailAct activity;

	AlbumDetailClickListener2(AlbumDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.onSearchRequested();
	}
}
