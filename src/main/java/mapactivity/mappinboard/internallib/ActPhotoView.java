/*
 * An ImageView that also carries the metadata of one photo, map item or picker thumbnail in public
 * fields, so listeners and lists can read that metadata straight from the view. Part of the
 * metadata outlives view state saving: onSaveInstanceState packs the ImageView state and selected
 * fields into one Bundle, and onRestoreInstanceState unpacks the same keys.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ActPhotoView extends ImageView {

    /**
     * Extra height in pixels that getTotalHeight adds to a drawable's intrinsic height before
     * layout.
     */
    int baseHeight = 12;
    public ActPhotoView(Context context) {
        super(context);
    }

    public ActPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public int offsetByBase(int h){
    	return baseHeight + h;
    }
    
    String url = "";
    public String title;
    public String ownerGuid;

	public String itemGuid;
    public String fileType;
    public String itemType;
    public int getItemId() {
		return itemId;
	}
    
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}


    /**
     * Stays -1 until a caller sets an id.
     */
    public int itemId = -1;
    public boolean fakeImage = false;
    public int width = 0;
    public int height = 0;
    public boolean deleted = true;
    
    public Double lat = 0.0;
    public Double lng = 0.0;
    public Double altitude = 0.0;
    public Double accuracy = 0.0;
    /**
     * For an area item, the corner opposite lat/lng.
     */
    public Double offsetLat = 0.0;
    public Double offsetLng = 0.0;
    public String tripOwner;
    public String tripData;
    
    /**
     * Local image path, album and list position of a picker thumbnail, and whether it is chosen.
     */
    public String path;
    public String albumGuid;
    public int position = 0;
    public boolean selected = false;
    
    /**
     * Before layout (height 0) the height comes from the drawable, so a drawable must be set then;
     * e.g. intrinsic 100 gives 112. After layout it is the view height plus 5 above and 5 below;
     * e.g. 200 gives 210.
     */
    public int getTotalHeight(){
    	if (this.getHeight() == 0)
    		return offsetByBase(this.getDrawable().getIntrinsicHeight());
    	else
    		return this.getHeight() + 5 + 5;
    }
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
    
	String objectId = "";

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle is unpacked; any other state goes to ImageView unchanged.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			url = bundle.getString("m_Url");
			objectId = bundle.getString("m_ObjectID");
			title = bundle.getString("Title");
			itemGuid = bundle.getString("ItemGuid");
			fileType = bundle.getString("FileType");
			itemType = bundle.getString("ItemType");
			itemId = bundle.getInt("m_ItemId");
			fakeImage = bundle.getBoolean("fFakeImage");
			width = bundle.getInt("m_iWidth");
			height = bundle.getInt("m_iHeight");
			deleted = bundle.getBoolean("fDeleted");
			lat = bundle.getDouble("lat");
			lng = bundle.getDouble("lng");
			
			ownerGuid = bundle.getString("OwnerGuid");
			
			// The ImageView state was nested under instanceState, so it is taken out and handed
			// back to super.
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		// Altitude, accuracy, the offset corner, the trip fields and the picker fields are not
		// written, so after a restore they keep the values the new view starts with.
		bundle.putParcelable("instanceState", parcelable);
		
		bundle.putString("m_Url", url);
		bundle.putString("m_ObjectID", objectId);
		bundle.putString("Title", title);
		bundle.putString("ItemGuid", itemGuid);
		bundle.putString("FileType", fileType);
		bundle.putString("ItemType", itemType);
		bundle.putInt("m_ItemId", itemId);
		bundle.putBoolean("fFakeImage", fakeImage);
		bundle.putInt("m_iWidth", width);
		bundle.putInt("m_iHeight", height);
		bundle.putBoolean("fDeleted", deleted);
		bundle.putDouble("lat", lat);
		bundle.putDouble("lng", lng);
		bundle.putString("OwnerGuid", ownerGuid);
		return bundle;
	}
}
