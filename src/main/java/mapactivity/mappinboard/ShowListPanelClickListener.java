/*
 * Click listener that closes the title edit panel and shows the main list again without saving,
 * the reverse of EditPlaceClickListener.
 */
package mapactivity.mappinboard;

import android.view.View;
import android.widget.RelativeLayout;

	class ShowListPanelClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		ShowListPanelClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			RelativeLayout editPanel = (RelativeLayout) activity.findViewById(R.id.filter_save_panel);
			editPanel.setVisibility(View.GONE);
			RelativeLayout mainList = (RelativeLayout) activity.findViewById(R.id.main_list);
			mainList.setVisibility(View.VISIBLE);
		}
	}
