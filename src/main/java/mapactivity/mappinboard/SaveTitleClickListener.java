/*
 * Click listener that saves an edited trip title. It reads the trip guid from the view's extraGuid
 * and the new title from the input, then starts an UpdateTripTitleTask through the tripTask slot.
 */
package mapactivity.mappinboard;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import mapactivity.mappinboard.internallib.AddresseTextView;

	class SaveTitleClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		SaveTitleClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			AddresseTextView fileView = (AddresseTextView) v;
			String fileguid = fileView.extraGuid;

			String oldTitle = fileView.title.trim();
			
			EditText editText = (EditText) activity.findViewById(R.id.trip_title_input);
			String newTitle =  editText.getText().toString();

			// When the trimmed new title equals the old one ignoring case, the edit panel closes
			// at once; the update request is still sent below.
			if (oldTitle.equalsIgnoreCase(newTitle != null ? newTitle.trim() : "")) {
				RelativeLayout editPanel = (RelativeLayout) activity.findViewById(R.id.filter_save_panel);
				editPanel.setVisibility(View.GONE);
				RelativeLayout mainList = (RelativeLayout) activity.findViewById(R.id.main_list);
				mainList.setVisibility(View.VISIBLE);
			}
			
			if (activity.tripTask == null || activity.tripTask.getStatus() == AsyncTask.Status.FINISHED) {
				activity.tripTask = new UpdateTripTitleTask(activity);
				activity.tripTask.execute(new String[]{fileguid, newTitle});
			}
		}
	}
