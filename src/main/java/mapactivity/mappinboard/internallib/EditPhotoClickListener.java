/*
 * Puts the screen into edit mode for a drawer row's object. It stores the row guid as the
 * adapter's selectedGuid with actionState "new", hides the list, shows the layout_bottom panel and
 * posts message 80055 with an empty editmode.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

class EditPhotoClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  EditPhotoClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
 	  try{  
 		adapter.actionState = "new";
		 ActPhotoView tv = (ActPhotoView) view;
		 adapter.selectedGuid = tv.itemGuid;
		 
		 View vt = (View) view.getParent().getParent().getParent();
		 ListView lv = (ListView)vt.getParent();
		 lv.setVisibility(View.GONE);
		 
		 // Five parents up plus one more must reach the RelativeLayout that holds both the list
		 // and layout_bottom; any other nesting throws a cast or null error, which the catch below
		 // prints.
		 View vt2 = (View) view.getParent().getParent().getParent().getParent().getParent();
		 RelativeLayout vt3 = (RelativeLayout) vt2.getParent();
		 RelativeLayout rl = (RelativeLayout)vt3.findViewById(R.id.layout_bottom);
		 rl.setVisibility(View.VISIBLE);
		 
	    Message msg = adapter.handler.obtainMessage(80055);
        Bundle b = msg.getData();
        b.putString("editmode", "");    
        
        adapter.handler.sendMessage(msg);

	  }catch(Exception e){
		e.printStackTrace();
	  }
      }
}
