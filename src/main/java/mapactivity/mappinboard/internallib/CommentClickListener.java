/*
 * Opens CommentsByObjectAct for the clicked DividerView with its hint as "title" and its label as
 * "itemguid"; the click target must be a DividerView or the cast throws.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final Activity activity;

	CommentClickListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		DividerView item = (DividerView) v;
		intent = new Intent(this.activity, CommentsByObjectAct.class);
		intent.putExtra("title", item.hint);
		intent.putExtra("itemguid", item.label);
		this.activity.startActivity(intent);
	}

}
