/*
 * Click listener that hands every click to the activity's refreshState, whichever view fired it.
 */
package mapactivity.mappinboard;

import android.view.View;

	class ActivityActionClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		ActivityActionClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			activity.refreshState();
		}
	}
