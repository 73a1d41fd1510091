/*
 * Sets actionState to "new" and asks the handler, with message 80033, to move a row down, passing
 * the clicked view's guid and type.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class MoveDownClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  MoveDownClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
     	  adapter.actionState = "new";
     	  ActPhotoView tv = (ActPhotoView) view;
     	  String itemguid = tv.itemGuid;
     	  String itemtype = tv.itemType;
     	  //索引小于列表长度减2时才下移
     	  int count = adapter.items.size() - 1;
     	  count = count -1;
     	  // Only positions below size minus 2 qualify: with 5 rows, positions 0 to 2 can move
     	  // down, while 3 and 4 cannot.
     	  if (adapter.indexOfGuid(itemguid) < count){
			  Message msg = adapter.handler.obtainMessage(80033);
			  Bundle b = msg.getData();
			  b.putString("itemguid", itemguid);
			  b.putString("itemtype", itemtype);
			  
			  adapter.handler.sendMessage(msg);    		  
     	  }
      }
}
