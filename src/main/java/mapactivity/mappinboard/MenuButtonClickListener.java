/*
 * Click listener that passes the clicked view to the activity's openCloseMenu, the same action as
 * MenuToggleClickListener.
 */
package mapactivity.mappinboard;

import android.view.View;

	class MenuButtonClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		MenuButtonClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			activity.openCloseMenu(v);
		}
	}
