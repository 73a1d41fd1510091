/*
 * Positive-button handler for the removal confirmation, holding the place and trip guids captured
 * when the dialog was built. It starts a RemovePlaceTask through the builder only when no earlier
 * task is pending or running. Taps made while a removal is in progress are therefore dropped, not
 * queued.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;
import android.os.AsyncTask;

class RemoveYesListener implements DialogInterface.OnClickListener
{
	final ConfirmRemoveListener confirmDialog;
	private final String placeGuid;
	private final String tripGuid;

	RemoveYesListener(ConfirmRemoveListener confirmdialog, String placeguid, String tripguid)
	{
		this.confirmDialog = confirmdialog;
		this.placeGuid = placeguid;
		this.tripGuid = tripguid;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int id)
    {	    
    	if (confirmDialog.builder.removeTask == null || confirmDialog.builder.removeTask.getStatus() == AsyncTask.Status.FINISHED)
    	{
    		// An AsyncTask can execute only once, so each removal gets a fresh task stored back on
    		// the builder.
    		confirmDialog.builder.removeTask = new RemovePlaceTask(confirmDialog.builder);
	    	confirmDialog.builder.removeTask.execute(new String[]{placeGuid, tripGuid});
    	}	
    }	
}
