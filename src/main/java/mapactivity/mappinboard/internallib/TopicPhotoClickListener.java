/*
 * Opens TopicDetailAct from a topic's cover image, passing as intent extras the title, guid, type
 * and id that getView set on the image view.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class TopicPhotoClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
	  
  TopicPhotoClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
	  ActPhotoView tv = (ActPhotoView) view;
 	  Intent lcIntent = new Intent(adapter.context,TopicDetailAct.class);
 	  lcIntent.putExtra("title", tv.title);
 	  lcIntent.putExtra("itemguid", tv.itemGuid);
 	  lcIntent.putExtra("itemtype", tv.itemType);
 	  lcIntent.putExtra("itemid", tv.itemId);
 	  adapter.context.startActivity(lcIntent);
      }
}
