/*
 * Forwards a tap on a trip row's address label to the adapter's handler as a message that carries
 * that row's ids and cover file name.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class AddToTripClickListener implements View.OnClickListener 
{
	final TripListAdapter adapter;
	
	AddToTripClickListener(TripListAdapter tripListAdapter)
	{
		this.adapter = tripListAdapter;
	}
	
	public void onClick(View v) 
	{
		AddresseTextView addresseView = (AddresseTextView)v;
		
    	Message m = adapter.handler.obtainMessage(80010);  
    	Bundle b = m.getData();

    	// The net effect is that "itemguid" receives the row's PhotoGuid and "title" receives its
    	// Title, because getView stores those values in objectId and itemGuid.
    	b.putString("itemguid", addresseView.objectId);
    	b.putString("title", addresseView.itemGuid);
    	b.putString("imagefile", addresseView.fileType);
    	
    	adapter.handler.sendMessage(m);
	}
}
