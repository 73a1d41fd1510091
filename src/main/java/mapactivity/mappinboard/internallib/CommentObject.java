package mapactivity.mappinboard.internallib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a photo, album, place or topic, sent to the screens in the "commentlist" bundle
 * entry. memo holds the comment text and nickName its author.
 */
public class CommentObject implements Parcelable {

	/**
	 * Parcelable requires a public static CREATOR field. Bundles that carry comments
	 * ("commentlist") rebuild them through it.
	 */
	public static final Parcelable.Creator CREATOR = new CommentObjectCreator();

	public String commentGuid;
	public String objectGuid;
	public String objectType;
	public String memo;
	public String ownerGuid;
	public String nickName;
	public String dateCreated;

	public CommentObject() {
	}

	/**
	 * The read order must match writeToParcel field for field.
	 */
	public CommentObject(Parcel in) {
		commentGuid = in.readString();
		objectGuid = in.readString();
		objectType = in.readString();
		memo = in.readString();
		ownerGuid = in.readString();
		nickName = in.readString();
		dateCreated = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This writes in the same order the Parcel constructor reads. A new field must go at the
		// same place in both, or every later field reads shifted.
		dest.writeString(commentGuid);
		dest.writeString(objectGuid);
		dest.writeString(objectType);
		dest.writeString(memo);
		dest.writeString(ownerGuid);
		dest.writeString(nickName);
		dest.writeString(dateCreated);
	}
}
