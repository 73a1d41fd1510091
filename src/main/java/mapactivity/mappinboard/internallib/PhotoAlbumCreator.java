/*
 * Parcelable creator for PhotoAlbum: createFromParcel delegates to the PhotoAlbum(Parcel)
 * constructor and newArray to a typed PhotoAlbum array, so the raw Object-typed interface methods
 * still return PhotoAlbum instances.
 */
package mapactivity.mappinboard.internallib;

import android.os.Parcel;
import android.os.Parcelable;

class PhotoAlbumCreator implements Parcelable.Creator {
	public PhotoAlbum readAlbum(Parcel source) {
		return new PhotoAlbum(source);
	}

	public PhotoAlbum[] newAlbumArray(int size) {
		return new PhotoAlbum[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readAlbum(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAlbumArray(size);
	}
}
