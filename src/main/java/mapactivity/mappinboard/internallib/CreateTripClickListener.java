/*
 * Opens the same new-trip dialog layout as NewTripClickListener, with a white window background,
 * but wires both of its buttons to listeners that only dismiss it, so nothing is submitted from
 * this dialog. getView attaches this listener to the whole first row, while the first row's image
 * gets NewTripClickListener.
 */
package mapactivity.mappinboard.internallib;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

class CreateTripClickListener implements View.OnClickListener 
{
	final TripListAdapter adapter;

	CreateTripClickListener(TripListAdapter tripListAdapter) {
		this.adapter = tripListAdapter;
	}

	public void onClick(View v) 
	{
		final Dialog dialog = new Dialog(adapter.activity);
    	dialog.setContentView(R.layout.newtrip);
    	dialog.setTitle(adapter.activity.getResources().getString(R.string.tripitem_createtrip));
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
    	dialog.getWindow().setTitleColor(adapter.activity.getResources().getColor(R.color.white));
    	
         TextView btn1 = (TextView) dialog.findViewById(R.id.button1);
         TextView btn2 = (TextView) dialog.findViewById(R.id.button2);
       
         btn1.setOnClickListener(new DismissDialogClickListener(this, dialog));
         btn2.setOnClickListener(new CancelDialogClickListener(this, dialog));
         
         dialog.show();
	}
}
