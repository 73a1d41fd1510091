/*
 * Click listener that passes the clicked view to the activity's openCloseMenu, the same action as
 * MenuButtonClickListener.
 */
package mapactivity.mappinboard;

import android.view.View;

	class MenuToggleClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		MenuToggleClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			activity.openCloseMenu(v);		
		}
	}
