/*
 * Handles the send control of an item row. It sets actionState to "new" and posts message 80031
 * with the guid and type that getView stored on the clicked view.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PhotoSendClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
	  
  PhotoSendClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
     	  adapter.actionState = "new";
     	  ActPhotoView tv = (ActPhotoView) view;
     	  String itemguid = tv.itemGuid;
     	  String itemtype = tv.itemType;
     	 
          Message msg = adapter.handler.obtainMessage(80031);
          Bundle b = msg.getData();
          b.putString("itemguid", itemguid);
          b.putString("itemtype", itemtype);
          
          adapter.handler.sendMessage(msg);
      }
}
