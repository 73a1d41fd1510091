/*
 * Forwards any tap to the activity's comment bar through performClick, so both views run the same
 * click handling.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

// 撰写评论点击事件
class ForwardClickListener2 implements View.OnClickListener {

	final TopicDetailAct activity;

	
	ForwardClickListener2(TopicDetailAct activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		activity.commentBar.performClick();
	}

}
