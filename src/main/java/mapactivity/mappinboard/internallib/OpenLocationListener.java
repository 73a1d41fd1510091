/*
 * Opens the map screen for a clicked address row. It builds the map Intent through MapVendor and
 * fills it with the view's coordinates, title, address text and place guid, then starts it from
 * the builder's activity. bindView sets these view fields for rows whose type is neither trip nor
 * ar.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

class OpenLocationListener implements View.OnClickListener {
	final PlaceItemViewBuilder builder;

	OpenLocationListener(PlaceItemViewBuilder builder)
	{
		this.builder = builder;
	}
	
        	@Override
        	public void onClick(View v)
        	{
        		AddresseTextView avRef = (AddresseTextView) v;
        		String rname = "";
    			String rguid = "";
    			
    			if (avRef != null)
    			{
    				if (avRef.title != null)
    					rname = avRef.title;
    				// The view's detail field holds the item's address text, which is sent as the
    				// "address" extra.
    				if (avRef.detail != null)
    					rguid = avRef.detail;
    			}
        		
	   			 Intent locIntent = MapVendor.createMapIntent(builder.activity);
	   			 locIntent.putExtra("lat", avRef.latitude);
	     	     locIntent.putExtra("lng", avRef.longitude);
	     	     locIntent.putExtra("title", rname);
	     	     locIntent.putExtra("address", rguid);
	     	     locIntent.putExtra("from", "SampleActivity");
	     	     locIntent.putExtra("optype", 60600);
	     	     // The place guid is the item's pointGuid, which bindView stores in itemGuid.
	     	     locIntent.putExtra("placeguid", avRef.itemGuid);
	     	     
	     	     builder.activity.startActivity(locIntent);
        	}
}
