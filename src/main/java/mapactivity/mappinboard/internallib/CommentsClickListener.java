/*
 * Opens the comments list for a clicked DividerView, passing its hint as the screen title and its
 * label as the item guid.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/** 
 * Inner class for click-through comments listing functionality.
 */
class CommentsClickListener implements View.OnClickListener{

	final ObjectDetailAct activity;

	CommentsClickListener(ObjectDetailAct activity) {
		
		this.activity = activity;

	}

	public void onClick(View v) {
		
    	// The click source must be a DividerView; any other view makes this cast throw.
    	DividerView dv = (DividerView) v;

    	Intent detailIntent = new Intent(activity, CommentsByObjectAct.class);
		detailIntent.putExtra("title", dv.hint);
		detailIntent.putExtra("itemguid", dv.label);
		activity.startActivity(detailIntent);
		
	}

}
