/*
 * Handles a tap on a drawer row's photo. It stores the view's itemGuid as the adapter's
 * selectedGuid, sets actionState to "new" and posts message 80037 with that guid and the type
 * fixed to photo.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PhotoClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  PhotoClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
     	  ActPhotoView tv = (ActPhotoView) view;
     	  adapter.selectedGuid = tv.itemGuid;
     	  adapter.actionState = "new";
     	  
     	  String itemguid = adapter.selectedGuid;
          Message msg = adapter.handler.obtainMessage(80037);
          Bundle b = msg.getData();
          b.putString("itemguid", itemguid);
          b.putString("itemtype", "photo");
          
          adapter.handler.sendMessage(msg);
      }
}
