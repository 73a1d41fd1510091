/*
 * Click handler that opens the map screen for the activity's current trip. It builds the intent
 * through MapVendor and fills in a zero location with an empty title and address. It also passes
 * activity.tripGuid as the place id, along with the source tag and the operation type.
 */
package mapactivity.mappinboard;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.internallib.MapVendor;

class PinEditClickListener implements View.OnClickListener
{ 
        final SampleActivity activity;
        PinEditClickListener(SampleActivity activity)
        {
        	this.activity = activity;
        }

        @Override
        public void onClick(View v) 
        {
        	Intent intent = MapVendor.createMapIntent(activity);
    		intent.putExtra("lat", 0.0);
    		intent.putExtra("lng", 0.0);
    		intent.putExtra("title", "");
    		intent.putExtra("address", "");
            intent.putExtra("from", "SampleActivity");
            intent.putExtra("optype", 60601);
            intent.putExtra("placeguid", activity.tripGuid);
            activity.startActivity(intent);
        }
}
