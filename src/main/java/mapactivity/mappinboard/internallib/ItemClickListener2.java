/*
 * Routes a click on an ActPhotoView by its itemType, compared case-insensitively. "photo" opens
 * ObjectDetailAct, "trip" and "ar" call back into the builder's SampleActivity, and any other type
 * opens PlaceDetailAct. The view fields read here are filled by PlaceItemViewBuilder.bindPhoto.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class ItemClickListener2 implements View.OnClickListener
{
	final PlaceItemViewBuilder builder;

	ItemClickListener2(PlaceItemViewBuilder builder)
	{
		this.builder = builder;
	}

    @Override
    public void onClick(View v)
    {
    	
    	Log.e("ImageView clicked", v.toString());    	
    	
    	try
    	{
    		
	    	ActPhotoView b = (ActPhotoView)v;
	    	
	    	if (b.itemType.equalsIgnoreCase("photo"))
			{
				Intent intent = new Intent( builder.activity, ObjectDetailAct.class);
				intent.putExtra("title", b.title);
				intent.putExtra("itemguid", b.itemGuid);
				intent.putExtra("filetype", b.fileType);
				intent.putExtra("itemtype", b.itemType);
				intent.putExtra("itemid", b.itemId);
				// Both detail screens receive zero coordinates here instead of a real current
				// location.
				intent.putExtra("cur_lat", 0.0);
				intent.putExtra("cur_lng", 0.0);
				builder.activity.startActivity(intent);
	    	}
	    	else if (b.itemType.equalsIgnoreCase("trip"))
	    	{
	    		// Trip rows also pass the trip owner and trip data that bindPhoto copied onto the
	    		// view.
	    		builder.activity.onItemSelected(10060, b.itemGuid, b.title, b.tripOwner, b.tripData, "00000000-0000-0000-0000-000000000000");
	    		return;
	    	}
	    	else  if (b.itemType.equalsIgnoreCase("ar"))
	    	{
	    		// For "ar" rows, the coordinates and offsets come from bindView, which copies them
	    		// onto the view only for that type.
	    		builder.activity.onPlaceSelected(10008, b.itemGuid, b.title, b.lat, b.lng, b.offsetLat, b.offsetLng);
	    		return;
	    	}
	    	else
			{
				Intent intent = new Intent( builder.activity, PlaceDetailAct.class);
				intent.putExtra("title", b.title);
				intent.putExtra("itemguid", b.itemGuid);
				intent.putExtra("filetype", b.fileType);
				intent.putExtra("itemtype", b.itemType);
				intent.putExtra("itemid", b.itemId);
				intent.putExtra("cur_lat", 0.0);
				intent.putExtra("cur_lng", 0.0);
				builder.activity.startActivity(intent);
	    	}
	    	
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return;
    	}
    	// Reached only by the two Intent branches, because the trip and ar branches return early.
    	Log.e("ImageView clicked", v.toString());
    	
    }
}
