/*
 * On a row click, reads the place data from the row's tagged ViewHolder2 and sends message 50755
 * with guid, title and coordinates to the adapter's handler.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PhotoItemClickListener implements View.OnClickListener {
	final PhotoListAdapter adapter;
	
	PhotoItemClickListener(PhotoListAdapter adapter){
		this.adapter = adapter;
	}
	
	
	@Override
	public void onClick(View arg0) {
		
	    // The tag is set in PhotoListAdapter.getView; a view without it fails here with a
	    // NullPointerException.
	    ViewHolder2 viewHolder = (ViewHolder2) arg0.getTag();
		ActPhotoView photoView = viewHolder.photoView;
		Message msg = adapter.handler.obtainMessage(50755);
		Bundle data = msg.getData();
		data.putString("itemguid", photoView.itemGuid);
		data.putString("title",photoView.title);
		data.putDouble("lat",photoView.lat);
		data.putDouble("lng",photoView.lng);
		adapter.handler.sendMessage(msg);
	}

}
