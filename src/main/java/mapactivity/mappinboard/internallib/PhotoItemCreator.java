/*
 * Parcelable creator for PhotoItem: createFromParcel delegates to the PhotoItem(Parcel)
 * constructor and newArray builds a typed PhotoItem array, so the raw Object-typed interface
 * methods return PhotoItem instances.
 */
package mapactivity.mappinboard.internallib;

import android.os.Parcel;
import android.os.Parcelable;

class PhotoItemCreator implements Parcelable.Creator {
	public PhotoItem readItem(Parcel source) {
		return new PhotoItem(source);
	}

	public PhotoItem[] newItemArray(int size) {
		return new PhotoItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}
}
