/*
 * Does the same as the edit-photo click, but for the drawer's edit text view, and takes the guid
 * from its objectId. It sets selectedGuid and actionState "new", hides the list, shows
 * layout_bottom and posts message 80055.
 */
package mapactivity.mappinboard.internallib;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

class EditTitleClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
 
  EditTitleClickListener(ItemListAdapter adapter){
    this.adapter = adapter;
  }
  
  public void onClick(View view)
  {
     	  adapter.actionState = "new";
     	  AddresseTextView tv = (AddresseTextView) view;
     	  adapter.selectedGuid = tv.objectId;
		  View vt = (View) view.getParent().getParent().getParent();
		  ListView lv = (ListView)vt.getParent();
		  lv.setVisibility(View.GONE);
		  
		  // This variant has no try block, so a view tree that does not match these parent depths
		  // throws out of onClick.
		  View vt2 = (View) view.getParent().getParent().getParent().getParent().getParent();
		  RelativeLayout vt3 = (RelativeLayout) vt2.getParent();
		  RelativeLayout rl = (RelativeLayout)vt3.findViewById(R.id.layout_bottom);
		  rl.setVisibility(View.VISIBLE);
		  Message msg = adapter.handler.obtainMessage(80055);
	      Bundle b = msg.getData();
	       b.putString("editmode", "");
	        
      	   adapter.handler.sendMessage(msg);
      }
}
