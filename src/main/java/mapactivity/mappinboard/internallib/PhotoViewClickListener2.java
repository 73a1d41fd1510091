/*
 * On a click on the thumbnail itself, sends message 50755 to the adapter's handler with the view's
 * guid, title and coordinates, the same payload the row listener sends.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PhotoViewClickListener2 implements View.OnClickListener {
	final PhotoListAdapter adapter;
	
	PhotoViewClickListener2(PhotoListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View arg0) {
		
		// getView attaches this listener to the ActPhotoView, so the clicked view casts directly.
		ActPhotoView photoView = ((ActPhotoView)arg0);
		Message msg = adapter.handler.obtainMessage(50755);
		Bundle data = msg.getData();
		data.putString("itemguid", photoView.itemGuid);
		data.putString("title",photoView.title);
		data.putDouble("lat",photoView.lat);
		data.putDouble("lng",photoView.lng);
		adapter.handler.sendMessage(msg);
		
	}
}
