/*
 * Save button handler that asks the placemarker to save the place under its current pointGuid,
 * with no checks beforehand.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class DirectSaveClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		DirectSaveClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			placemarker.sendPlaceSave(placemarker.pointGuid);
		}
	}
