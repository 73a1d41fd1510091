/*
 * Click listener that shows the activity's topGroup at the clicked view.
 */
package mapactivity.mappinboard;

import android.view.View;

	class ICommandClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		ICommandClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			activity.topGroup.showAt(v);
		}
	}
