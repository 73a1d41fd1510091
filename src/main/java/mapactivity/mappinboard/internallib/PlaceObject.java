/*
 * Holds one place's details as public fields and flattens them to and from an Android Parcel, so
 * they can be passed between components. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them. Changing that order in one method without the other shifts
 * every later value. CREATOR is the static field the framework looks up to rebuild instances.
 */
package mapactivity.mappinboard.internallib;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceObject  
implements Parcelable
{
public static final Parcelable.Creator CREATOR = new PlaceObjectCreator();

/**
 * Starts every string as empty and every number at zero, so no field is null, latitude and
 * longitude included.
 */
public PlaceObject(){
    itemGuid = "";
    title = "";
    description = "";
    address = "";
    imageUrl = "";
    ownerGuid = "";
    ownerName = "";
    createTime = "";
    updateTime = "";
    latitude = 0.0d;
    longitude = 0.0d;
    zoom = 0;
    photoCount = 0;
    commentCount = 0; 

    itemId = 0;
    type = 0;
    status = 0;

    notes = "";
    favoriteGuid = "";
    isPublic = 0;
    photo = "";
    }

  /**
   * The read order must mirror writeToParcel: guid, title, description, address, three ints, image
   * URL, owner guid, coordinates, zoom, owner name, times, counts, notes, favourite guid, public
   * flag and photo.
   */
  public PlaceObject(Parcel parcel)
  {
    itemGuid = parcel.readString();
    title = parcel.readString();
    description = parcel.readString();
    address = parcel.readString();
    itemId = parcel.readInt();
    type = parcel.readInt();
    status = parcel.readInt();
    imageUrl = parcel.readString();
    ownerGuid = parcel.readString();
    latitude = parcel.readDouble();
    longitude = parcel.readDouble();
    zoom = parcel.readInt();
    ownerName = parcel.readString();
    createTime = parcel.readString();
    updateTime = parcel.readString();
    photoCount = parcel.readInt();
    commentCount = parcel.readInt();
    notes = parcel.readString();
    favoriteGuid = parcel.readString();
    isPublic = parcel.readInt();
    photo = parcel.readString();
  }

  @Override
  public int describeContents()
  {
    // 0 means the parcel carries no file descriptors or other special objects.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i1)
  {
    parcel.writeString(itemGuid);
    parcel.writeString(title);
    parcel.writeString(description);
    parcel.writeString(address);
    parcel.writeInt(itemId);
    parcel.writeInt(type);
    parcel.writeInt(status);
    parcel.writeString(imageUrl);
    parcel.writeString(ownerGuid);
    // latitude and longitude are boxed Doubles that writeDouble unboxes, so a null value here
    // throws NullPointerException.
    parcel.writeDouble(latitude);
    parcel.writeDouble(longitude);
    parcel.writeInt(zoom);
    parcel.writeString(ownerName);
    parcel.writeString(createTime);
    parcel.writeString(updateTime);
    parcel.writeInt(photoCount);
    parcel.writeInt(commentCount);
    parcel.writeString(notes);
    parcel.writeString(favoriteGuid);
    parcel.writeInt(isPublic);
    parcel.writeString(photo);
  }

  public String itemGuid;
  public String title;
  public String description;
  public String address;
  public String imageUrl;
  public String ownerGuid;
  public String ownerName;
  public String createTime;
  public String updateTime;
  public Double latitude;
  public Double longitude;
  public int zoom;
  public int photoCount;
  public int commentCount;
  public int itemId;
  public int type;
  public int status;
  public String notes;
  /**
   * The viewer's favourite of this place: "" or the all-zero guid when it is not a favourite.
   */
  public String favoriteGuid;
  public int isPublic;
  /**
   * The owner's profile photo file name.
   */
  public String photo;
}
