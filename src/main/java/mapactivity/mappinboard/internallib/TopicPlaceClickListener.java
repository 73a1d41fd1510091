/*
 * Opens SampleActivity from TopicDetailAct for a clicked AddresseTextView. It passes the view's
 * itemGuid as titleguid, its title as triptitle, menuitem 10060 and a "from" tag. View fields that
 * are null are sent as empty strings.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

import mapactivity.mappinboard.SampleActivity;

class TopicPlaceClickListener implements View.OnClickListener
{
	final TopicDetailAct topicActivity;

	TopicPlaceClickListener(TopicDetailAct topicactivity)
	{
		this.topicActivity = topicactivity;
	}
	
	@Override
	public void onClick(View v)
	{
		String rname = "";
		String rguid = "";
		
    	AddresseTextView avRef = (AddresseTextView)v;
    	
    	if (avRef != null)
    	{
    		if (avRef.title != null)
    			rname = avRef.title;
    		if (avRef.itemGuid != null)
    			rguid = avRef.itemGuid;
    	}
		
    	
		// The Intent matches the one TopicPhotoClickListener2 builds, so both clickable views lead
		// to the same screen.
		Intent intent = new Intent( topicActivity, SampleActivity.class);
		
		intent.putExtra("menuitem", 10060);
		intent.putExtra("titleguid", rguid);
		intent.putExtra("triptitle", rname);
		intent.putExtra("from", "PlaceDetailAct");
		topicActivity.startActivity(intent);
	}
    
}
