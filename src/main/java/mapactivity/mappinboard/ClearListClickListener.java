/*
 * Click listener that empties the list adapter, resets paging to page 1 and has the activity
 * reload the list.
 */
package mapactivity.mappinboard;

import android.view.View;

	class ClearListClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		ClearListClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			activity.adapter.clear();		
			activity.adapter.notifyDataSetChanged();
			activity.page = 1;
			activity.reloadList();
		}
	}
