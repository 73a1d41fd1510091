/*
 * Listener for the Cancel button of the add-area dialog; its click adds nothing to the dialog's
 * own dismissal.
 */
package mapactivity.mappinboard.internallib;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
	final AddMapAreaClickListener owner;
	CancelDialogListener(AddMapAreaClickListener _owner){
		owner = _owner;
	}
      @Override
      public void onClick(DialogInterface dialog, int whichButton) { 

      }
}
