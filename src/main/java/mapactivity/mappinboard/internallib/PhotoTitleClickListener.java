/*
 * Text counterpart of PhotoClickListener that takes the guid from the view's objectId instead. It
 * stores that guid as selectedGuid, sets actionState to "new" and posts the same message 80037
 * with type photo.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PhotoTitleClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
 
  PhotoTitleClickListener(ItemListAdapter adapter){
    this.adapter = adapter;
  }
  
  public void onClick(View view)
  {
     	  AddresseTextView tv = (AddresseTextView) view;
     	  adapter.selectedGuid = tv.objectId;
     	  adapter.actionState = "new";
     	  
     	  String itemguid = adapter.selectedGuid;
          Message msg = adapter.handler.obtainMessage(80037);
          Bundle b = msg.getData();
          b.putString("itemguid", itemguid);
          b.putString("itemtype", "photo");
          
          adapter.handler.sendMessage(msg);          
      }
}
