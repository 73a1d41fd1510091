/*
 * Opens ObjectDetailAct for a tapped image. It copies the title, GUID, type and id that
 * ItemAdapter.getView stored on the ActPhotoView into the intent extras.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/*
* parent 保存父adapter的引用
* */
	class ItemObjectClickListener implements View.OnClickListener
	{
		final ItemAdapter parent;

		ItemObjectClickListener(ItemAdapter parent)
		{
			this.parent = parent;
		}

		public void onClick(View s)
		{
			ActPhotoView view = (ActPhotoView)s;
			// The adapter's context field has to be assigned before any tap, since it starts as
			// null.
			Intent intent = new Intent(parent.context, ObjectDetailAct.class);
			intent.putExtra("title", view.title);
			intent.putExtra("itemguid", view.itemGuid);
			intent.putExtra("itemtype", view.itemType);
			intent.putExtra("itemid", view.itemId);
			parent.context.startActivity(intent);
		}
	}
