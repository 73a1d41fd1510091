/*
 * Shows a yes/no confirmation dialog when a remove control is clicked. It reads the place and trip
 * identifiers from the clicked AddresseTextView and builds the dialog on the owning
 * PlaceItemViewBuilder's context. The yes button hands the identifiers to RemoveYesListener, which
 * starts the removal, and the no button uses RemoveNoListener.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.view.View;

class ConfirmRemoveListener implements View.OnClickListener {
	final PlaceItemViewBuilder builder;

	ConfirmRemoveListener(PlaceItemViewBuilder builder)
	{
		this.builder = builder;
	}

    @Override
    public void onClick(View v)
    {
    	AddresseTextView avRemoveAddr = (AddresseTextView) v;
    	// Both identifiers default to empty strings, so the yes listener never receives null even
    	// when the view's fields are unset.
    	String placeguid = "";
    	String tripguid = "";
    	if (avRemoveAddr != null)
    	{
    		if (avRemoveAddr.itemGuid != null)
    			placeguid = avRemoveAddr.itemGuid;
    		if (avRemoveAddr.detail != null)
    			tripguid = avRemoveAddr.detail;
	    	// Title and message come from string resources, so the dialog text follows the device
	    	// locale.
	    	String message = builder.context.getResources().getString(2131165452);
	    	String title = builder.context.getResources().getString(2131165428);
	    	AlertDialog.Builder aDialog = new AlertDialog.Builder(builder.context);
	    	aDialog.setTitle(title);
	    	aDialog.setMessage(message);
	    	aDialog.setPositiveButton(android.R.string.yes, new RemoveYesListener(this, placeguid, tripguid));
	    	aDialog.setNegativeButton(android.R.string.no, new RemoveNoListener(this));
		    aDialog.setOnCancelListener(null);
		    aDialog.show();
    	}
    }
    
}
