/*
 * A click listener that takes the intent built by MapVendor.createMapIntent for the activity and
 * adds the activity's current lat, lng and distance plus a from marker. It then starts that intent
 * for a result with request code 50010.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.internallib.MapVendor;

class MapIntentClickListener implements android.view.View.OnClickListener
{
	final SampleActivity activity;
	MapIntentClickListener(SampleActivity sampleActivity)
	{
		super();
		activity = sampleActivity;
	}

    public void onClick(View v) 
    {
        Intent intent = MapVendor.createMapIntent(activity);
		intent.putExtra("lat", activity.lat);
		intent.putExtra("lng", activity.lng);
		intent.putExtra("dis", activity.distance);
		intent.putExtra("from", "SampleActivity");
        activity.startActivityForResult(intent, 50010);
    }

}
