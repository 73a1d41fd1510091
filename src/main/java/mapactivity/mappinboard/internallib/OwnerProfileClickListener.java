/*
 * Opens SampleActivity on menu item 10010 for the topic's owner. It passes objectOwner and
 * objectOwnerName, which TopicDetailHandler copies from the loaded place into the activity.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;

// 点击用户昵称事件
class OwnerProfileClickListener implements View.OnClickListener {
	final TopicDetailAct activity;

	OwnerProfileClickListener(TopicDetailAct activity) {
		this.activity = activity;
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		
		Intent typeIntent = new Intent(activity, SampleActivity.class);
		typeIntent.putExtra("menuitem", 10010);
		typeIntent.putExtra("ownerguid", activity.objectOwner);
		typeIntent.putExtra("nickname", activity.objectOwnerName);
		typeIntent.putExtra("from", "PlaceDetailAct");
		activity.startActivity(typeIntent); 	
				
	}
}
