package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used as a tab or address cell that carries coordinates and a tab index for click
 * handlers. Drawing is enabled explicitly in both constructors.
 */
public class AddresseTextView extends TextView {

	public boolean fakeImage = false;
	
	public AddresseTextView(Context context) {
		super(context);
		this.setWillNotDraw(false);
	}
	public AddresseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}


	public String objectId;
	public PlaceObject place = null;
	public double latitude = 0;
	public double longitude = 0;
	public double targetLatitude = 0;
	public double targetLongitude = 0;
	public String itemGuid;
	/**
	 * PinTypeClickListener acts on values 1 to 3 only.
	 */
	public int tabIndex;
	public String fileType;
	public String title;
	/**
	 * A second string for the click handler: an address, or the trip of a place row.
	 */
	public String detail;
	/**
	 * A second guid for the click handler: the viewer's favourite on a favourite toggle ("" when
	 * the item is not a favourite), the trip on the rename button.
	 */
	public String extraGuid;
	public int itemId;
	public String ownerGuid;
	public String path;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
