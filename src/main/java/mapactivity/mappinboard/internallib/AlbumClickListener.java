/*
 * Opens the album detail screen for a clicked InfoLayout. The layout's subtitle is passed as the
 * screen title and its title as the item guid.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/** 
 * Inner class for click-through album listing functionality.
 */
class AlbumClickListener implements View.OnClickListener{

	final ObjectDetailAct activity;

	AlbumClickListener(ObjectDetailAct activity) {
		
		this.activity = activity;

	}

	public void onClick(View v) {
		InfoLayout layout = (InfoLayout) v;
		Intent intent = new Intent(activity, AlbumDetailAct.class);
		// A null subtitle becomes an empty string, so the title extra is never null; the layout's
		// title is passed as itemguid unchanged.
		intent.putExtra("title", layout.subtitle == null ? "" : layout.subtitle);
		intent.putExtra("itemguid",layout.title);
		activity.startActivity(intent);

	}
	
}
