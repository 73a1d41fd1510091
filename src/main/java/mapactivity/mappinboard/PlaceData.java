/*
 * Plain holder for one place's coordinates, distance, bearing, title, address and guid; guid
 * starts empty.
 */
package mapactivity.mappinboard;

	public class PlaceData {
		
		final SampleActivity activity;
		
		public double latitude,longtitude,distance,bearing;
		public String title, address, guid;
		
		public PlaceData(SampleActivity activity) {
			this.activity = activity;
			guid = "";
		}
	}
