/*
 * Rebuilds PlaceObject instances from a Parcel by passing it to the PlaceObject(Parcel)
 * constructor; the raw Creator methods delegate to the typed helpers.
 */
package mapactivity.mappinboard.internallib;

import android.os.Parcel;
import android.os.Parcelable;

class PlaceObjectCreator implements Parcelable.Creator {

	
	public PlaceObject createPlace(Parcel in){
		PlaceObject place = new PlaceObject(in);
		return place;
	}
	
	public PlaceObject[] createPlaceArray(int size){
		PlaceObject[] array = new PlaceObject[size];
		return array;
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createPlace(source);
	}

	@Override
	public Object[] newArray(int size) {
		// Returns an array of the given size with every slot null.
		return createPlaceArray(size);
	}

}
