/*
 * Opens another PlaceDetailAct for the clicked ActPhotoView, passing its title, item guid, item
 * type and item id, so detail screens stack on each other.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class PhotoDetailClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	PhotoDetailClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		ActPhotoView view = (ActPhotoView) v;

		Intent it = new Intent(activity, PlaceDetailAct.class);

		it.putExtra("title", view.title);
		it.putExtra("itemguid", view.itemGuid);

		it.putExtra("itemtype", view.itemType);
		it.putExtra("itemid", view.itemId);

		activity.startActivity(it);
	}
}
