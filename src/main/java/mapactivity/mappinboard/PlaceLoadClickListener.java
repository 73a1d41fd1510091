/*
 * Click listener that starts a FollowUserTask for the clicked view's itemGuid through the
 * activity's stepTask slot. Only one such task runs at a time, and taps during a run are dropped.
 */
package mapactivity.mappinboard;

import android.os.AsyncTask;
import android.view.View;

import mapactivity.mappinboard.internallib.AddresseTextView;

	class PlaceLoadClickListener implements View.OnClickListener {
		
		final SampleActivity activity;
		
		PlaceLoadClickListener(SampleActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(View v) {
			AddresseTextView followingView = (AddresseTextView) v;
			String profile_guid = followingView.itemGuid;
			
			if (activity.stepTask == null || activity.stepTask.getStatus() == AsyncTask.Status.FINISHED) {
				activity.stepTask = new FollowUserTask(activity);
				activity.stepTask.execute(new String[]{profile_guid});
			}
		}
	}
