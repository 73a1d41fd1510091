/*
 * Opens SampleActivity with menu item 10060 for the trip of the clicked ActPhotoView, as
 * AddresseeClickListener does, but the owner guid comes from the activity's objectOwner instead of
 * the view.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;

class PhotoViewClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	PhotoViewClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		ActPhotoView view = (ActPhotoView) v;
		// A null view, title or guid leaves empty strings in these extras.
		String tripTitle = "", tripGuid = "";

		if (view != null) {
			if (view.title != null)
				tripTitle = view.title;
			if (view.itemGuid != null)
				tripGuid = view.itemGuid;
		}

		Intent detailIntent = new Intent(activity, SampleActivity.class);
		detailIntent.putExtra("menuitem", 10060);
		detailIntent.putExtra("titleguid", tripGuid);
		detailIntent.putExtra("triptitle", tripTitle);
		detailIntent.putExtra("from", "PlaceDetailAct");
		detailIntent.putExtra("ownerguid", activity.objectOwner);

		activity.startActivity(detailIntent);

	}
}
