/*
 * Shows the new-trip dialog when the first row's cover image is tapped. button1 gets
 * ConfirmNewTripClickListener, which creates the trip, and button2 gets
 * CancelNewTripClickListener, which only closes the dialog. Both keep the dialog so they can
 * dismiss it and, for confirm, read its input field.
 */
package mapactivity.mappinboard.internallib;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class NewTripClickListener implements View.OnClickListener 
{
	final TripListAdapter adapter;
	NewTripClickListener(TripListAdapter tripListAdapter)
	{
		this.adapter = tripListAdapter;
	}
	
	public void onClick(View v) 
	{
		final Dialog dialog = new Dialog(adapter.activity);
    	dialog.setContentView(R.layout.newtrip);
    	dialog.setTitle(adapter.activity.getResources().getString(R.string.tripitem_createtrip));
    	
         TextView btn1 = (TextView) dialog.findViewById(R.id.button1);
         TextView btn2 = (TextView) dialog.findViewById(R.id.button2);
       
         btn1.setOnClickListener(new ConfirmNewTripClickListener(this, dialog));
         btn2.setOnClickListener(new CancelNewTripClickListener(this, dialog));
         
         dialog.show();
	}
}
