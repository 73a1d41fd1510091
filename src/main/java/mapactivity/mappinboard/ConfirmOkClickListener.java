/*
 * Positive-button handler of the delete confirmation that starts a DeleteTripTask for the guid it
 * was built with.
 */
package mapactivity.mappinboard;

import android.content.DialogInterface;
import android.os.AsyncTask;

	class ConfirmOkClickListener implements DialogInterface.OnClickListener {
		
		final ConfirmDeleteClickListener owner;
		private final String placeGuid;
		
		ConfirmOkClickListener(ConfirmDeleteClickListener owner, String placeGuid) {
			this.owner = owner;
			this.placeGuid = placeGuid;
		}
		
	    public void onClick(DialogInterface dialog, int whichButton) {  
	    	// A new task starts only if none exists or the last one has finished, so a second tap
	    	// during a delete is dropped.
	    	if (owner.activity.profileTask == null || 
					owner.activity.profileTask.getStatus() == AsyncTask.Status.FINISHED) {
	    		 owner.activity.profileTask = new DeleteTripTask(owner.activity);
	    		 owner.activity.profileTask.execute(new String[]{this.placeGuid});
			}
	    }  
	}
