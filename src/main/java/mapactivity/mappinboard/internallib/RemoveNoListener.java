/*
 * Negative-button handler for the removal confirmation. It does nothing itself, and AlertDialog
 * dismisses the dialog on any button click, so choosing no just closes it.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class RemoveNoListener implements DialogInterface.OnClickListener
{
	final ConfirmRemoveListener confirmDialog;

	RemoveNoListener(ConfirmRemoveListener confirmdialog)
	{
		this.confirmDialog = confirmdialog;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
    	
    }	
}
