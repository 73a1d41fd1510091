/*
 * Handles taps on a trip row by sending the row's photo guid and title to the adapter's handler.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PhotoInfoClickListener implements View.OnClickListener 
{
	final TripListAdapter adapter;
	PhotoInfoClickListener(TripListAdapter tripListAdapter)
	{
		this.adapter = tripListAdapter;
	}
	
	public void onClick(View v) 
	{
		// Relies on getView having set the row's tag to its ViewHolder. ViewPhotoClickListener
		// sends the same message and keys for taps on the cover image.
		ActPhotoView photo = ((ViewHolder)v.getTag()).photo;

    	Message m = adapter.handler.obtainMessage(80057);  
    	Bundle b = m.getData();

    	b.putString("itemguid", photo.itemGuid);
    	b.putString("title", photo.title);
    	
    	adapter.handler.sendMessage(m);
	}
	
}
