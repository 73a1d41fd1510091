/*
 * Swaps the list for the summary: it hides the activity's list view and shows the summaryContainer
 * layout. Only visibility changes, so repeated taps leave the screen in the same state.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;
import android.widget.LinearLayout;

// 折叠列表事件
class ToggleListClickListener implements View.OnClickListener {
	final TopicDetailAct activity;

	
	ToggleListClickListener(TopicDetailAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.getListView().setVisibility(View.GONE);
		LinearLayout contentFlipper = (LinearLayout)activity.findViewById(R.id.summaryContainer);
		contentFlipper.setVisibility(View.VISIBLE);
	}
}
