/*
 * Opens SampleActivity with menu item 10015 for the place's owner, passing the owner guid and
 * nickname from the activity; the clicked view itself is not read.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;

class ProfileClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	ProfileClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		intent = new Intent(activity, SampleActivity.class);
		intent.putExtra("menuitem", 10015);

		intent.putExtra("ownerguid", activity.objectOwner);
		intent.putExtra("nickname", activity.ownerNickName);
		intent.putExtra("from", "PlaceDetailAct");
		activity.startActivity(intent);
	}
}
