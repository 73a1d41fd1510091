/*
 * Sets actionState to "new" and asks the handler, with message 80032, to move a row up, passing
 * the clicked view's guid and type.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class MoveUpClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  MoveUpClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
     	  adapter.actionState = "new";
     	  ActPhotoView tv = (ActPhotoView) view;
     	  String itemguid = tv.itemGuid;
     	  String itemtype = tv.itemType;
     	  
     	  //索引大于1时才上移
     	  if (adapter.indexOfGuid(itemguid) > 1){
        	  // Reached only for positions above 1, so the first two rows never move up; position
        	  // 2 is the lowest that does.
        	  Message msg = adapter.handler.obtainMessage(80032);
              Bundle b = msg.getData();
              b.putString("itemguid", itemguid);
              b.putString("itemtype", itemtype);
              
              adapter.handler.sendMessage(msg);     		  
     	  }
      }
}
