/*
 * Click handler that keeps its AlbumDetailAct, but its onClick body is empty, so a click does
 * nothing.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class AlbumDetailClickListener implements View.OnClickListener {
		final AlbumDetailAct activity;

		AlbumDetailClickListener(AlbumDetailAct albumDetailAct) {
			activity = albumDetailAct;
		}

		@Override
		public void onClick(View v) {
		}
	}
