/*
 * Opens the sample activity for the detail screen's object owner. It passes menu item 10010, the
 * owner guid and nickname, and the caller name "ObjectDetailAct".
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;

/** 
 * Inner class for opening the sample activity for the object owner.
 */
class SampleClickListener implements View.OnClickListener{

	final ObjectDetailAct activity;

	SampleClickListener(ObjectDetailAct activity) {
		this.activity = activity;
	}

	
	public void onClick(View v) {
		Intent sampleIntent = new Intent(activity, SampleActivity.class);
		sampleIntent.putExtra("menuitem", 10010);	
		// The owner guid and nickname are read at click time, so they reflect whatever the
		// activity holds then.
		sampleIntent.putExtra("ownerguid", activity.objectOwner);
		sampleIntent.putExtra("nickname", activity.objectOwnerName);
		sampleIntent.putExtra("from", "ObjectDetailAct");
		activity.startActivity(sampleIntent);

	}

}
