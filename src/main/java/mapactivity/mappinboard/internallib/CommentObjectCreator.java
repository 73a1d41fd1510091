/*
 * Rebuilds CommentObject instances from a Parcel through CommentObject's Parcel constructor and
 * makes CommentObject arrays of a given size; the untyped Creator methods delegate to these typed
 * helpers.
 */
package mapactivity.mappinboard.internallib;

import android.os.Parcel;
import android.os.Parcelable;

class CommentObjectCreator implements Parcelable.Creator {
    public CommentObject readCommentObject(Parcel in_) {
        CommentObject item = new CommentObject(in_);
        return item;
    }

    public CommentObject[] newCommentArray(int size) {
        return new CommentObject[size];
    }

    @Override
    public Object createFromParcel(Parcel p) {
        return readCommentObject(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newCommentArray(size);
    }
}
