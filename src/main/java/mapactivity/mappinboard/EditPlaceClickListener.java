/*
 * Click listener that swaps the main list for the title edit panel and pre-fills the title input
 * from the clicked view.
 */
package mapactivity.mappinboard;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import mapactivity.mappinboard.internallib.AddresseTextView;

	class EditPlaceClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		EditPlaceClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			// The view must be an AddresseTextView; its title field, not its shown text, fills the
			// input.
			String content_title = ((AddresseTextView) v).title;
			
			RelativeLayout mainList = (RelativeLayout) activity.findViewById(R.id.main_list);
			mainList.setVisibility(View.GONE);
			RelativeLayout editPanel = (RelativeLayout) activity.findViewById(R.id.filter_save_panel);
			editPanel.setVisibility(View.VISIBLE);
			
			EditText titleEditText = (EditText) activity.findViewById(R.id.trip_title_input);
			titleEditText.setText(content_title);
		}}
