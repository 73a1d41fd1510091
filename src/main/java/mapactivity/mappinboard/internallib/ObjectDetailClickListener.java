/*
 * Opens ObjectDetailAct for a tapped image, copying its title, guid, type and id into the intent
 * extras and starting it through the adapter's context field.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class ObjectDetailClickListener implements View.OnClickListener
{
  final ItemListAdapter adapter;
	  
  ObjectDetailClickListener(ItemListAdapter adapter){
	this.adapter=adapter;
  }
  
  public void onClick(View view)
  {
	  ActPhotoView tv = (ActPhotoView) view;
 	  Intent lcIntent = new Intent(adapter.context,ObjectDetailAct.class);
 	  lcIntent.putExtra("title", tv.title);
 	  lcIntent.putExtra("itemguid", tv.itemGuid);
 	  lcIntent.putExtra("itemtype", tv.itemType);
 	  lcIntent.putExtra("itemid", tv.itemId);
 	  adapter.context.startActivity(lcIntent);
      }
}
