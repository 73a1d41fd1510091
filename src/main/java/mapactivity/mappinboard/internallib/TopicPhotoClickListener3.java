/*
 * Opens a new TopicDetailAct for the tapped ActPhotoView, forwarding its title, item guid, item
 * type and item id as extras. The tapped view must be an ActPhotoView, or the cast throws.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

// 照片点击事件
class TopicPhotoClickListener3 implements View.OnClickListener {

	final TopicDetailAct activity;

	TopicPhotoClickListener3(TopicDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActPhotoView photoView = (ActPhotoView)v;	
		
		Intent intent = new Intent(activity, TopicDetailAct.class);
		intent.putExtra("title", photoView.title);
		intent.putExtra("itemguid", photoView.itemGuid);
		intent.putExtra("itemtype", photoView.itemType);
		intent.putExtra("itemid", photoView.itemId);
		activity.startActivity(intent);	
	}
}
