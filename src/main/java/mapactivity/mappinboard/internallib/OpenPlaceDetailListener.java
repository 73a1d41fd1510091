/*
 * Opens PlaceDetailAct for the place named on a photo row. The Intent always uses itemtype
 * "place", an empty filetype and zero current coordinates. Before attaching this listener,
 * bindView sets the view's title to the place name, itemGuid to the point guid and itemId to 0.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class OpenPlaceDetailListener implements View.OnClickListener {
	final PlaceItemViewBuilder builder;
    
	OpenPlaceDetailListener(PlaceItemViewBuilder builder)
	{
		this.builder = builder;
	}
	
        	@Override
        	public void onClick(View v)
        	{
        			String rguid = "";
        			String rfiletype;
        			
        			AddresseTextView avRef = (AddresseTextView) v;
        			
        			if (avRef != null)
        			{
        				if (avRef.title != null)
        					rguid = avRef.title;
        				if (avRef.detail != null)
        					rfiletype = avRef.detail;
        			}
        			
        			
        			Intent intent = new Intent( builder.activity, PlaceDetailAct.class);
        			// The title and guid extras are taken directly from the view fields.
        			intent.putExtra("title", avRef.title);
        			intent.putExtra("itemguid", avRef.itemGuid);
        			intent.putExtra("filetype", "");
        			intent.putExtra("itemtype", "place");
        			intent.putExtra("itemid", avRef.itemId);
        			intent.putExtra("cur_lat", 0.0);
        			intent.putExtra("cur_lng", 0.0);
        			
        			builder.activity.startActivity(intent);
        	}
}
