/*
 * Sends the tapped cover image's guid and title to the adapter's handler, using the same message
 * code and keys that PhotoInfoClickListener uses for whole-row taps. getView stores those fields
 * on the view.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class ViewPhotoClickListener  implements View.OnClickListener 
{
	final TripListAdapter adapter;
	ViewPhotoClickListener(TripListAdapter tripListAdapter)
	{
		this.adapter = tripListAdapter;
	}
	
	public void onClick(View v) 
	{
		ActPhotoView photoView = (ActPhotoView)v;
		
    	Message m = adapter.handler.obtainMessage(80057);  
    	Bundle b = m.getData();

    	b.putString("itemguid", photoView.itemGuid);
    	b.putString("title", photoView.title);
    	
    	adapter.handler.sendMessage(m);
	}
	
}
