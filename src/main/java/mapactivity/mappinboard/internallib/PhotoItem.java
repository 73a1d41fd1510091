package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo record passed between the worker threads and the screens, in message bundles
 * ("photo", "photodetail") and as the "photolist" extra. Strings start as null, so a photoGuid
 * left unset is never the "" literal that marks a placeholder.
 */
public class PhotoItem implements Parcelable {

	/**
	 * Parcelable requires a public static CREATOR field. The "photo", "photodetail" and
	 * "photolist" entries are rebuilt through it.
	 */
	public static final Parcelable.Creator CREATOR = new PhotoItemCreator();

	public String url;
	public String photoGuid;
	public String pointGuid;
	public String placeGuid;
	public int index = 0;
	public int itemId = 0;
	public String itemType;
	public String title;
	public String description;
	public String tags;
	public String ownerGuid;
	public String nickName;
	public String photo;
	public String dateCreated;
	public String dateModified;
	public int commentCount = 0;
	public String favGuid;
	public double latitude = 0;
	public double longitude = 0;
	public int sortIndex = 0;
	public int batchId = 0;
	public String fileName;
	public String fileType;
	public boolean fakeImage = false;
	public int width = 0;
	public int height = 0;
	public int status = 0;
	public Bitmap bitmap = null;

	public PhotoItem() {
	}

	/**
	 * The read order must match writeToParcel field for field.
	 */
	public PhotoItem(Parcel in) {
		url = in.readString();
		photoGuid = in.readString();
		pointGuid = in.readString();
		placeGuid = in.readString();
		index = in.readInt();
		itemId = in.readInt();
		itemType = in.readString();
		title = in.readString();
		description = in.readString();
		tags = in.readString();
		ownerGuid = in.readString();
		nickName = in.readString();
		photo = in.readString();
		dateCreated = in.readString();
		dateModified = in.readString();
		commentCount = in.readInt();
		favGuid = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		sortIndex = in.readInt();
		batchId = in.readInt();
		fileName = in.readString();
		fileType = in.readString();
		// Any non-zero int reads as true.
		fakeImage = in.readInt() != 0;
		width = in.readInt();
		height = in.readInt();
		status = in.readInt();
		// A null bitmap travels as null, so an item cleared of its image still parcels.
		bitmap = in.readParcelable(Bitmap.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(photoGuid);
		dest.writeString(pointGuid);
		dest.writeString(placeGuid);
		dest.writeInt(index);
		dest.writeInt(itemId);
		dest.writeString(itemType);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(tags);
		dest.writeString(ownerGuid);
		dest.writeString(nickName);
		dest.writeString(photo);
		dest.writeString(dateCreated);
		dest.writeString(dateModified);
		dest.writeInt(commentCount);
		dest.writeString(favGuid);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(sortIndex);
		dest.writeInt(batchId);
		dest.writeString(fileName);
		dest.writeString(fileType);
		// The boolean travels as an int: 1 for true, 0 for false.
		dest.writeInt(fakeImage ? 1 : 0);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(status);
		// The bitmap goes last and carries its pixels inside the parcel. A large image makes a
		// large bundle or extra, and these share the binder transaction size limit.
		dest.writeParcelable(bitmap, flags);
	}
}
