/*
 * Click listener that shows the activity's bottomGroup at the clicked view.
 */
package mapactivity.mappinboard;

import android.view.View;

	class GCommandClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		GCommandClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			activity.bottomGroup.showAt(v);
		}
	}
