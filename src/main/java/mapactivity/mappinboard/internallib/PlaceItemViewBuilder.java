/*
 * Builds and refreshes list rows for an adapter ViewBuilder; rows can show trip, place, photo or
 * ar items. createView inflates a fresh row and updateView rebinds a recycled one, and both go
 * through bindView. bindView sets the title, address text, strip visibility and the shared
 * listeners, then calls loadPhoto. loadPhoto either binds a cached image at once or starts
 * ImageLoadTask2, which calls bindPhoto later. The static cacheDir is shared by all instances and
 * by ImageLoadTask2.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lurencun.android.adapter.ViewBuilder;

import mapactivity.mappinboard.SampleActivity;

public class PlaceItemViewBuilder extends ViewBuilder
{
	Context context = null;
	SampleActivity activity = null;
	/**
	 * Target row width; photo heights and text widths are derived from it, and a value of zero
	 * makes bindView do nothing.
	 */
	int itemWidth = 480;
	int ownerId = -1;
	String tripGuid = "";
	String userGuid = "";
	static String cacheDir = null;
	/**
	 * Holds the most recent removal task. RemoveYesListener replaces it only when it is null or
	 * finished, so one builder runs at most one removal at a time.
	 */
	RemovePlaceTask removeTask = null;
    /**
     * Each listener is created once per builder and shared by every row; it reads its data from
     * the clicked view's fields, not from a row position.
     */
    public View.OnClickListener photoClickListener = new OpenPlaceDetailListener(this);
    public View.OnClickListener forwardClickListener = new ForwardClickListener(this);
    public View.OnClickListener mapClickListener = new ConfirmRemoveListener(this);
    public View.OnClickListener placeClickListener = new OpenLocationListener(this);
    public View.OnClickListener itemClickListener = new ItemClickListener2(this);
    
	public PlaceItemViewBuilder(SampleActivity activity, Context context, int itemWidth, int ownerId, String tripGuid, String userGuid)
	{
		super();
		this.itemWidth = itemWidth;
		this.context = context;
		this.activity = activity;
		this.ownerId = ownerId;
		this.tripGuid = tripGuid;
		this.userGuid = userGuid;
		// Every new builder overwrites this static path for all instances; it is built from the
		// external storage directory plus a folder name from resources.
		cacheDir = ImageStorage.getExternalStorageDir() + "/" + context.getResources().getString(2131165315);
	}
	
    @Override
    public View createView(LayoutInflater inflater, int position, Object item)
    {
    	return (inflateItem(inflater, position, (ListItem) item));
    }
    
	public View inflateItem(LayoutInflater inflater, int position, ListItem item)
	{
		View result = inflater.inflate(2130903060, null);
		bindView(result, position, item);
		return result;
	}

	
	/**
	 * Applies a loaded bitmap only if the view still carries this item's URL, because rows are
	 * recycled and a late load could otherwise land on another item. The height keeps the photo's
	 * aspect ratio at itemWidth: an 800x600 bitmap at width 480 gives 600/800*480 = 360. It also
	 * copies the guid, type, title, trip data and owner onto the view for ItemClickListener2, and
	 * attaches that click listener only once a real bitmap is shown.
	 */
	final void bindPhoto(Bitmap bitmap, ListItem item, ActPhotoView v, String title)
	{
			if (bitmap != null && v.getUrl().equals(item.url))
			{
				    int photoWidth = bitmap.getWidth();
				    int photoHeight = bitmap.getHeight();

				    if (photoWidth == 0 || photoHeight == 0) return;
				    
					int heightToAdjust = (int)((((float)photoHeight)/((float)photoWidth)) * ((float)itemWidth));
			    	// Truncation to int can give 0 for very wide images, for example 1000x1 at
			    	// width 480 gives 0.48, which becomes 0; such rows are left unchanged.
			    	if (heightToAdjust != 0)
			    	{
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
							lp.width = itemWidth;
							lp.height = heightToAdjust;
							
							v.setLayoutParams(lp);
							v.setAdjustViewBounds(false);
							v.setBackgroundColor(-394500);
							
							v.width = itemWidth;
							v.height = heightToAdjust;
						    v.itemGuid = item.photoGuid;    
						    v.itemType = item.itemType;
						    v.title = title;
						    v.tripData = item.tripData;
						    v.tripOwner = item.ownerGuid;
						    v.setImageBitmap(bitmap);
						    v.setOnClickListener( itemClickListener );
						    
						    v.invalidate();
			    	}
			}
	}
	
    /**
     * Returns true only when the cache file decoded and was bound synchronously. When the file is
     * missing or fails to decode, it starts ImageLoadTask2 with (item, view, title), the argument
     * order that task unpacks, and returns false.
     */
    private boolean loadPhoto(ListItem item, ActPhotoView v, String title)
    {
		boolean loadedFromCache = false;
	    String md5url = Md5Utils.hashString(item.url);    		
	    String fileName = md5url + ".jpg";
	    String filePath = cacheDir + "/" + fileName;
		if (!ImageStorage.fileExists(filePath))
		{
			 //not cached
			new ImageLoadTask2(this).execute(item, v, title);
		}
		else
		{
			// cached
			Bitmap bitmap = CachedImageLoader.loadSampledBitmap(filePath, itemWidth);
	    	if (bitmap != null)
	    	{
	    		bindPhoto(bitmap, item, v, title);
	    		loadedFromCache = true;
	    	}
	    	else
	    	{
	    		// deal with it as no cached
	    		new ImageLoadTask2(this).execute(item, v, title);
	    	}
		}
		return loadedFromCache;
    }
	
    /**
     * Removes one character at a time from the end until the text plus "..." fits within width w,
     * measured with the given paint. Text that already fits is returned unchanged. Each pass
     * measures again, so the cost grows with the number of characters removed.
     */
    public String ellipsize(TextPaint tp, String txt, double w)
    {
    	String retval = txt;
    	float strw = tp.measureText(retval);

    	String currentStr = retval;
    	
    	while (strw > w)
    	{
    		currentStr = currentStr.substring(0, currentStr.length() - 1);
    		retval = currentStr + "...";
    		strw = tp.measureText(retval);
    	}
    	
    	return retval;
    }
    
	@Override
	public void updateView(View view, int position, Object item)
	{		
		bindView(view, position, (ListItem) item);
	}

	public void bindView(View container, int position, ListItem item)
	{
		// Rows with no item, an empty URL or a zero itemWidth are returned untouched, so a
		// recycled view keeps what it showed before.
		if (item == null) return;
		if (item.url == null ||
				item.url.equalsIgnoreCase("")) return;
		if (itemWidth == 0) return;
		
		
		ActPhotoView v = (ActPhotoView) container.findViewById(2131099835);

		if (item.itemType.equalsIgnoreCase("ar"))
		{
			// Only ar rows get coordinates on the photo view, for ItemClickListener2's
			// onPlaceSelected call.
			v.lat = item.lat;
			v.lng = item.lng;
			v.offsetLat = item.offsetLat;
			v.offsetLng = item.offsetLng;
		}
		
		// A placeholder image is shown until the real photo is bound.
		v.setImageResource(2130837534);

		////////////////////////////////////////////////////		
		TextView titletv = (TextView) container.findViewById(2131099836);
		AddresseTextView addtv = (AddresseTextView) container.findViewById(2131099843);
		String title = "";
		
		AddresseTextView placetv = (AddresseTextView) container.findViewById(2131099839);
		LinearLayout removeStrip = (LinearLayout) container.findViewById(2131099844);
		// The remove strip is hidden first and shown again below only for place rows in a trip, so
		// recycled rows do not keep it.
		if (removeStrip != null)
			removeStrip.setVisibility(View.GONE);
		
		int textLength = itemWidth;
		
		LinearLayout.LayoutParams ltv = (LinearLayout.LayoutParams)titletv.getLayoutParams();
		ltv.width = textLength;
		ltv.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		titletv.setLayoutParams(ltv);

		if (item.title != null)
		{
			title = item.title;
			// The type label from resources is appended in brackets; for example, title "Lake" on
			// a trip row becomes "Lake [label]".
			if (item.itemType.equalsIgnoreCase("trip"))
				title = title + " [" +  context.getResources().getString(2131165401)  + "]";
			else if (item.itemType.equalsIgnoreCase("place"))
			{
				title = title + " [" +  context.getResources().getString(2131165398)  + "]";
				
				// The remove control appears only when this builder was created with a non-empty
				// tripGuid. Its itemGuid and detail carry the place and trip guids that
				// ConfirmRemoveListener reads.
				if (!tripGuid.equalsIgnoreCase(""))
				{
						LinearLayout place_linearlayout = (LinearLayout) container.findViewById(2131099844);
						
						if (place_linearlayout != null)
						{
								place_linearlayout.setVisibility(View.VISIBLE);
								AddresseTextView avRemoveAddr = (AddresseTextView)container.findViewById(2131099845);
								avRemoveAddr.itemGuid = item.photoGuid;
								avRemoveAddr.detail = tripGuid;
		
								if (avRemoveAddr != null)									
									avRemoveAddr.setOnClickListener(mapClickListener);
								// add forward listener on linearlayout
								place_linearlayout.setOnClickListener(forwardClickListener);
						}
				}
			}
				
			
			titletv.setText(title);
			
		}
		////////////////////////////////////////////////////

		////////////////////////////////////////////////////		

		if (!item.itemType.equalsIgnoreCase("ar") &&
		    !item.itemType.equalsIgnoreCase("trip"))
		{
			if (item.address != null && !item.address.equalsIgnoreCase(""))
			{
				String addre = item.address;
				
				// The address may take up to 2*(itemWidth-80), for example 800 when itemWidth is
				// 480.
				addtv.setText(ellipsize(addtv.getPaint(), addre, (2 * (itemWidth - 80))));

				
				
				// On photo rows the place-name view opens place details through
				// OpenPlaceDetailListener, with the view's itemId fixed at 0.
				if (item.itemType.equalsIgnoreCase("photo"))
				{
						String rname = "";
						if (item.placeName != null)
							rname = item.placeName;
						placetv.setText(rname);
			
						LinearLayout fromlayout = (LinearLayout) container.findViewById(2131099837);
						AddresseTextView avtopicrefgtv = (AddresseTextView)container.findViewById(2131099839);
							avtopicrefgtv.title = item.placeName;
							avtopicrefgtv.itemGuid = item.pointGuid;
							avtopicrefgtv.itemId = 0;
							avtopicrefgtv.detail = item.address;	
							
							avtopicrefgtv.setOnClickListener(photoClickListener);
							
						fromlayout.setVisibility(View.VISIBLE);
				}
			}
			else
				addtv.setText("");
		}
		
		
		// Trip and ar rows hide the bottom address strip. All other rows show it and attach
		// OpenLocationListener, with the item's address, title, coordinates and point guid stored
		// on the view.
		if (item.itemType.equalsIgnoreCase("trip") || item.itemType.equalsIgnoreCase("ar"))
		{
			LinearLayout bottomlayout = (LinearLayout) container.findViewById(2131099841);
			if (bottomlayout != null)
				bottomlayout.setVisibility(View.GONE);
		}
		else
		{
			LinearLayout bottomlayout = (LinearLayout) container.findViewById(2131099841);
			if (bottomlayout != null)
				bottomlayout.setVisibility(View.VISIBLE);
			addtv.detail = item.address;				
			addtv.title = item.title;
			addtv.latitude = item.lat;
			addtv.longitude = item.lng;
			addtv.itemGuid = item.pointGuid;
				
			addtv.setOnClickListener( placeClickListener );
		}
		////////////////////////////////////////////////////		

		String tit = "";
		if (item != null && item.title != null)
			tit = item.title.trim();
		// The title view is hidden when the trimmed title is empty, for example "   ".
		if (tit.equalsIgnoreCase(null) || tit.equalsIgnoreCase(""))
			titletv.setVisibility(View.GONE);
		else
			titletv.setVisibility(View.VISIBLE);
		
		v.setUrl(item.url);
		// The decorated title, including its bracketed label, is what reaches bindPhoto and later
		// ItemClickListener2.
		boolean loadedFromCache = loadPhoto(item, v, title);
		
	    // While the async load runs, the placeholder is sized from the item's stated photo
	    // dimensions so the row already has its final height; for example, 1024x768 at width 480
	    // gives 360.
	    if (!loadedFromCache)
	    {
	    	
	    	int photoWidth = item.photoWidth;
	    	int photoHeight = item.photoHeight;
	
	    	if (photoWidth == 0 || photoHeight == 0) return;
	    	
			int heightToAdjust = (int)((((float)photoHeight)/((float)photoWidth)) * ((float)itemWidth));
	    	if (heightToAdjust != 0)
	    	{
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
				lp.width = itemWidth;
				lp.height = heightToAdjust;
				
				v.setLayoutParams(lp);
				v.setAdjustViewBounds(false);
				v.setBackgroundColor(-394500);
				
				v.width = itemWidth;
				v.height = heightToAdjust;
			    v.setImageResource(2130837534);
			    
			    v.invalidate();
	    	}

	    }
		
	}
}
