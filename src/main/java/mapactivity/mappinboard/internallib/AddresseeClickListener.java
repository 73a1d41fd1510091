/*
 * Opens SampleActivity with menu item 10060 for the trip on the clicked AddresseTextView, passing
 * its title, guid and owner guid and naming PlaceDetailAct as the caller.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;

class AddresseeClickListener implements View.OnClickListener {
	final PlaceDetailAct activity;

	AddresseeClickListener(PlaceDetailAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		AddresseTextView view = (AddresseTextView) v;

		// Both default to empty strings, so a null view, title or guid leaves these two extras
		// empty rather than null.
		String tripTitle = "";
		String tripGuid = "";

		if (view != null) {
			if (view.title != null)
				tripTitle = view.title;
			if (view.itemGuid != null)
				tripGuid = view.itemGuid;
		}
		
		String ownerGuid = view.ownerGuid;

		Intent intent = new Intent(activity, SampleActivity.class);
		intent.putExtra("menuitem", 10060);
		intent.putExtra("titleguid", tripGuid);
		intent.putExtra("triptitle", tripTitle);
		intent.putExtra("from", "PlaceDetailAct");
		intent.putExtra("ownerguid", ownerGuid);
		
		activity.startActivity(intent);
	}
}
