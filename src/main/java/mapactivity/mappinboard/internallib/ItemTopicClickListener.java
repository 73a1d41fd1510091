/*
 * Does the same as the object listener but opens TopicDetailAct. ItemAdapter attaches it to topic
 * images, whose itemType it sets to topic and itemId to 0.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class ItemTopicClickListener implements View.OnClickListener
	{
		final ItemAdapter parent;

		ItemTopicClickListener(ItemAdapter parent)
		{
			this.parent = parent;
		}

		public void onClick(View s)
		{
			ActPhotoView view = (ActPhotoView)s;
			Intent intent = new Intent(parent.context, TopicDetailAct.class);
			intent.putExtra("title", view.title);
			intent.putExtra("itemguid", view.itemGuid);
			intent.putExtra("itemtype", view.itemType);
			intent.putExtra("itemid", view.itemId);
			parent.context.startActivity(intent);
		}
	}
