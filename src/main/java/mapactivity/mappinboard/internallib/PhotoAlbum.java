/*
 * Holds one album's metadata plus optional cover and thumbnail bitmaps, and passes it between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle twenty string and
 * int fields followed by the two bitmaps, always in one fixed order.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoAlbum implements Parcelable {

	public String albumGuid = "";
	public String title = "";
	public String ownerGuid = "";
	public String ownerName = "";
	public int photoCount = 0;
	public int sortOrder = 0;
	public String createdTime = "";
	public String modifiedTime = "";
	public String region = "";
	public String address = "";
	public String coverUrl = "";
	public String thumbUrl = "";
	public int width = 0;
	public int height = 0;
	public String note = "";
	public String extra = "";
	public int albumId = 0;
	public int commentCount = 0;
	public int isPublic = 0;
	// The owner's profile photo file name.
	public String photo = "";
	public Bitmap coverBitmap = null;
	public Bitmap thumbBitmap = null;
	
	/**
	 * The platform finds this field by the exact name CREATOR when it rebuilds an album from a
	 * Parcel. It is a raw type, so no generic check ties it to PhotoAlbum.
	 */
	public static final Parcelable.Creator CREATOR = new PhotoAlbumCreator();

	/*
	 * 构造
	 */
	public PhotoAlbum() {
	}

	/*
	 * 构造
	 */
	public PhotoAlbum(Parcel in) {
		// Each read must mirror writeToParcel position for position. Adding, removing or
		// reordering a field in one method but not the other shifts every later value into the
		// wrong field.
		this.albumGuid = in.readString();
		this.title = in.readString();
		this.ownerGuid = in.readString();
		this.ownerName = in.readString();
		this.photoCount = in.readInt();
		this.sortOrder = in.readInt();
		this.createdTime = in.readString();
		this.modifiedTime = in.readString();
		this.region = in.readString();
		this.address = in.readString();
		this.coverUrl = in.readString();
		this.thumbUrl = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.note = in.readString();
		this.extra = in.readString();
		this.albumId = in.readInt();
		this.commentCount = in.readInt();
		this.isPublic = in.readInt();
		this.photo = in.readString();
		// Both bitmaps are read the same way the writer wrote them; either may be null.
		coverBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		thumbBitmap = in.readParcelable(Bitmap.class.getClassLoader());
	}
	/**
	 * Returns 0, so no special contents are flagged for this parcel.
	 */
	public int describeContents() { return 0; }
	public void writeToParcel(Parcel dest, int flags) {
		// A field holding null is written as null and read back as null, so the empty-string
		// defaults hold only for albums that never had null assigned.
		dest.writeString(this.albumGuid);
		dest.writeString(this.title);
		dest.writeString(this.ownerGuid);
		dest.writeString(this.ownerName);
		dest.writeInt(this.photoCount);
		dest.writeInt(this.sortOrder);
		dest.writeString(this.createdTime);
		dest.writeString(this.modifiedTime);
		dest.writeString(this.region);
		dest.writeString(this.address);
		dest.writeString(this.coverUrl);
		dest.writeString(this.thumbUrl);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeString(this.note);
		dest.writeString(this.extra);
		dest.writeInt(this.albumId);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.isPublic);
		dest.writeString(this.photo);
		// coverBitmap and thumbBitmap may be null here; a null bitmap is written as null.
		dest.writeParcelable(coverBitmap, 0);
		dest.writeParcelable(thumbBitmap, 0);
	}

}
