/*
 * Starts the map picker from TopicDetailAct, passing the activity's latitude and longitude, a
 * "dis" value of 300000 and a "from" tag. The picker's answer comes back to that activity's
 * onActivityResult under request code 50010.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class PickLocationListener2 implements View.OnClickListener 
{
	final TopicDetailAct topicActivity;

	PickLocationListener2(TopicDetailAct topicactivity)
	{
		this.topicActivity = topicactivity;
	}
	
	
    @Override
    public void onClick (View v) 
    {	    	 
      Intent locIntent = MapVendor.createMapIntent(topicActivity);
      
      locIntent.putExtra("lat", topicActivity.latitude);
      locIntent.putExtra("lng", topicActivity.longitude);
      locIntent.putExtra("dis", 300000);
      locIntent.putExtra("from", "PlaceDetailAct");
      
      topicActivity.startActivityForResult (locIntent, 50010);
    }
}
