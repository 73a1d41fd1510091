/*
 * Opens TopicDetailAct from a topic's title view. getView stores the title in the view's itemGuid
 * and the guid in objectId, so they go out as the title and itemguid extras.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class TopicClickListener2 implements View.OnClickListener
{
  final ItemListAdapter adapter;
  
  TopicClickListener2(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
     	  AddresseTextView tv = (AddresseTextView) view;
     	  Intent lcIntent = new Intent(adapter.context,TopicDetailAct.class);
     	  lcIntent.putExtra("title", tv.itemGuid);
     	  lcIntent.putExtra("itemguid", tv.objectId);
     	  lcIntent.putExtra("itemtype", "topic");
     	  lcIntent.putExtra("itemid", tv.tabIndex);
     	  adapter.context.startActivity(lcIntent);
      }
}
