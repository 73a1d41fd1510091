package mapactivity.mappinboard.internallib;

/**
 * One row of the waterfall list: PointsLoadTask fills it from a parsed feed record and
 * PlaceItemViewBuilder shows it. For "ar" rows lat/lng is one corner of the area and
 * offsetLat/offsetLng the opposite one.
 */
public class ListItem {
	public String url;
	public int photoWidth = 0;
	public int photoHeight = 0;
	public String itemType;
	public String title;
	public String description;
	public String address;
	public String placeName;
	public String photoGuid;
	public String pointGuid;
	public String objectGuid;
	public String ownerGuid;
	public String favGuid;
	public String fileType;
	public String tripData;
	/**
	 * All four coordinates default to 0 until the feed sets them. 0,0 is a real position, so an
	 * unset value cannot be told from a point there.
	 */
	public double lat = 0;
	public double lng = 0;
	public double offsetLat = 0;
	public double offsetLng = 0;
}
