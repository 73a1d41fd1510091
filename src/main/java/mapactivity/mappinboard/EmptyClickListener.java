/*
 * Click listener whose onClick does nothing, so a view given it ignores clicks.
 */
package mapactivity.mappinboard;

import android.view.View;

	class EmptyClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		EmptyClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) { 
		
		}
	}
