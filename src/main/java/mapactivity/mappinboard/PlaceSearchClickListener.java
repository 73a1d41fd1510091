/*
 * Click listener that starts an UnfollowTask for the clicked view's itemGuid through the
 * activity's extraTask slot. A new task starts only when none exists or the last one has finished.
 */
package mapactivity.mappinboard;

import android.os.AsyncTask;
import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

	class PlaceSearchClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		PlaceSearchClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			AddresseTextView followingView = (AddresseTextView) v;
			String profile_guid = followingView.itemGuid;
			
			if (activity.extraTask == null || activity.extraTask.getStatus() == AsyncTask.Status.FINISHED) {
				activity.extraTask = new UnfollowTask(activity);
				activity.extraTask.execute(new String[]{profile_guid});
			}
		}
	}
