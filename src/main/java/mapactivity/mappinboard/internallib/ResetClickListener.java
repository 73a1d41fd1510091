/*
 * Reset button: it clears the stored preferences for this screen first, then resets the
 * placemarker through NewPlacemarker.resetPlacemarker.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
		final NewPlacemarker placemarker;

		ResetClickListener(NewPlacemarker placemarker2) {
			placemarker = placemarker2;
		}

		@Override
		public void onClick(View view) {
			PrefsUtil.clearPrefs(placemarker);
			NewPlacemarker.resetPlacemarker(placemarker);
		}
	}
