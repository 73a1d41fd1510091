/*
 * Fetches album data for AlbumDetailAct on a Handler and posts each result back to A.handler. Each
 * incoming message code names one lookup, and the album guid comes from the message data. Each
 * case calls handler.ashx under the service root read from resources, parses the reply into
 * ContentValues rows, and copies them into model objects. The request and reply codes pair as 2232
 * to 22232 for the cover, 50110 to 50410 for detail, 50210 to 50500 for places, 50310 to 50320 for
 * photos and 101010 to 101011 for comments. The detail case writes into A.album in place, and
 * parsed rows are kept in fields shared across messages.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The no-argument super() binds this handler to the Looper of the thread that constructs it, so
 * handleMessage runs on that thread and the network calls below run there too.
 */
class AlbumDataHandler extends Handler {
	final AlbumDetailAct A;
	public boolean running = false;
	public boolean initialized = false;
	/**
	 * Holds the rows from the latest detail, places or photos request; each of those cases
	 * overwrites it, so it only reflects the most recent reply.
	 */
	private ArrayList rows = null;
	private ArrayList extraRows = null;
	/**
	 * Comment rows, kept apart from rows; the comments case sets this to null when fetching or
	 * parsing fails.
	 */
	private ArrayList commentRows = null;
	public AlbumDataHandler(AlbumDetailAct AlbumDetailAct) {
		super();
		A = AlbumDetailAct;
		initialized = false;
	}

	@Override
	public void handleMessage(Message msg) {
		// The context from A.localListThread supplies the resources for the service root, and it
		// is passed to each parser and database helper.
		Context ctx = A.localListThread.getContext();
		// This fallback root is used only when getResources returns null; otherwise each case
		// replaces it with R.string.servise_root before building the URL.
		String serviceRoot = "http://service.example/";
		switch (msg.what) {
		case 2232:
			// get cover photo
			String albumguid = msg.getData().getString("albumguid");
			String thumbText;
			Bitmap map = null;
			try {
				Resources res1 = ctx.getResources();
				if (res1 != null) {
					serviceRoot = res1.getString(R.string.servise_root);
				}
				// An exception from the fetch ends the case, and no message is posted back to the
				// activity.
				thumbText = HttpUtil
						.fetchText(serviceRoot + "handler.ashx",
								"meth=GetAlbumThumb&AlbumGuid=" + albumguid);
				if (thumbText == "") {
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}
			// The reply is taken as a quoted URL with every double quote stripped, so "a/b.jpg"
			// wrapped in quotes becomes a/b.jpg.
			String imgurl = thumbText.replace("\"", "");
			
			try {
				Bitmap img = HttpUtil.fetchBitmap(imgurl);
				// A null bitmap ends the case with no reply. An IOException leaves map null
				// instead, and the album is still posted with only its URL and guid.
				if(img == null) break;
				if (img != null)
					map = AlbumDetailAct.scaleBitmapToWidth(img, A.screenWidth);
			} catch (IOException ex) {
				Log.e("Error", String.valueOf(ex.getMessage()));
				ex.printStackTrace();
			}

			Bundle bdl1 = new Bundle();

			// Only the cover URL, guid and scaled bitmap are set on this album; no other field is
			// filled here.
			PhotoAlbum album = new PhotoAlbum();
			album.coverUrl = imgurl;
			album.albumGuid = albumguid;
			album.coverBitmap = map;
			
			bdl1.putParcelable("album", album);
			
			
			// The album travels as a Parcelable under the key album, in a message taken from the
			// activity handler's pool with code 22232.
			Message msg1 = A.handler.obtainMessage();
			msg1.setData(bdl1);
			msg1.what = 22232;
			A.handler.sendMessage(msg1);
			

			break;

		case 50110:
			// get album detail info
			String albumguid2 = msg.getData().getString("albumguid");
			if (albumguid2 != "") {
				try {
					Resources res = ctx.getResources();
					if (res != null) {
						serviceRoot = res.getString(R.string.servise_root);
					}
					String loc = HttpUtil.fetchText(serviceRoot + "handler.ashx",
							"meth=GetAlbumDetail&PhotoAlbumGuid=" + albumguid2);
					// Each request opens a new FavesDatabaseHelper on MapDataDB with version 2 and
					// hands it to the parser together with the context.
					rows = MapDataParser.parseAlbums(loc, ctx, new FavesDatabaseHelper(
							ctx, "MapDataDB", null, 2));
				} catch (Exception ex) {
					ex.printStackTrace();
					// On failure the case ends early, so the activity receives no 50410 message
					// for this guid.
					break;
				}
				
				int i = 0;
				int size = (rows != null) ? rows.size() : 0;
				// Only the first row is used. With no rows the current album is sent back
				// unchanged, and its sortOrder is not reset to -1.
				if(size > 0){
					A.album.sortOrder = -1;
					
					A.album.ownerGuid = ((ContentValues) rows.get(i)).getAsString("OwnerGuid");
					A.album.ownerName = ((ContentValues) rows.get(i)).getAsString("NickName");
					A.album.albumGuid = ((ContentValues) rows.get(i)).getAsString("AlbumGuid");
					A.album.title = ((ContentValues) rows.get(i)).getAsString("AlbumName");
					A.album.note = ((ContentValues) rows.get(i)).getAsString("AlbumDesc");
					A.album.modifiedTime = ((ContentValues) rows.get(i)).getAsString("DateModified");
					A.album.createdTime = ((ContentValues) rows.get(i)).getAsString("DateCreated");
					A.album.photo = ((ContentValues) rows.get(i)).getAsString("Photo");
					
					A.album.commentCount = ((ContentValues) rows.get(i)).getAsInteger("NoOfCmmt");
					A.album.photoCount = ((ContentValues) rows.get(i)).getAsInteger("NoOfPhotos");
				}
				Bundle bdl = new Bundle();

				// The bundle carries the same A.album object that was updated in place above,
				// under the key albumdetail.
				bdl.putParcelable("albumdetail", A.album);
				
				Message msgphoto = A.handler.obtainMessage();
				msgphoto.setData(bdl);
				msgphoto.what = 50410;
				
				A.handler.sendMessage(msgphoto);
			}
			break;
		
		case 50210:
			// get places
			String albumguid3 = msg.getData().getString("albumguid");
			if (albumguid3 != "") {
				try {
					Resources res = ctx.getResources();
					if (res != null) {
						serviceRoot = res.getString(R.string.servise_root);
					}
					String loc = HttpUtil.fetchText(serviceRoot + "handler.ashx",
							"meth=getpointsbyitemguid&itemguid=" + albumguid3
							+ "&itemtype=palbum");
					// Places are fetched with the item-guid point query using itemtype palbum, and
					// parseMapPoints reads the reply.
					rows = MapDataParser.parseMapPoints(loc, ctx, new FavesDatabaseHelper(
							ctx, "MapDataDB", null, 2));
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}

				int i = 0;
				int size = (rows != null) ? rows.size() : 0;

				// Each row becomes one PlaceObject copied key by key, so three parsed rows give a
				// placelist of three entries.
				ArrayList<PlaceObject> placelist = new ArrayList<PlaceObject>();
				for (; i < size; i++) {
					PlaceObject placeitem = new PlaceObject();

					placeitem.itemGuid = ((ContentValues) rows.get(i))
							.getAsString("PointGuid");
					placeitem.itemId = ((ContentValues) rows.get(i))
							.getAsInteger("PlaceId");
					placeitem.title = ((ContentValues) rows.get(i))
							.getAsString("Title");

					placeitem.description = ((ContentValues) rows.get(i))
							.getAsString("Memo");
					placeitem.imageUrl = ((ContentValues) rows.get(i))
							.getAsString("CoverImage");
					placeitem.isPublic = ((ContentValues) rows.get(i))
							.getAsInteger("IsPublic");
					placeitem.address = ((ContentValues) rows.get(i))
							.getAsString("Address");
					placeitem.photoCount = ((ContentValues) rows.get(i))
							.getAsInteger("ItemCount");
					placeitem.ownerGuid = ((ContentValues) rows.get(i))
							.getAsString("OwnerGuid");
					placeitem.latitude = ((ContentValues) rows.get(i))
							.getAsDouble("Lat");
					placeitem.longitude = ((ContentValues) rows.get(i))
							.getAsDouble("Lng");
					placeitem.type = ((ContentValues) rows.get(i))
							.getAsInteger("PointType");
					placeitem.createTime = ((ContentValues) rows.get(i))
							.getAsString("DateCreated");
					placeitem.ownerName = ((ContentValues) rows.get(i))
							.getAsString("NickName");
					placeitem.zoom = ((ContentValues) rows.get(i))
							.getAsInteger("UserZoomLevel");
					placeitem.commentCount = ((ContentValues) rows.get(i))
							.getAsInteger("NoOfCmmt");

					placelist.add(placeitem);
				}
				Bundle bdl = new Bundle();

				// return_count equals the number of rows, which is also the list size; it is 0
				// when the parser returns null.
				bdl.putInt("return_count", size);
				bdl.putParcelableArrayList("placelist", placelist);
			
				Message msgplace = A.handler.obtainMessage();
				msgplace.setData(bdl);
				msgplace.what = 50500;
				A.handler.sendMessage(msgplace);
			}
			break;

		case 50310:
			// get photos
			String albumguid4 = msg.getData().getString("albumguid");
			if (albumguid4 != "") {
				try {
					Resources res = ctx.getResources();
					if (res != null) {
						serviceRoot = res.getString(R.string.servise_root);
					}
					// The request passes a fixed nCount of 300, and no further pages are requested
					// in this case.
					String loc = HttpUtil.fetchText(serviceRoot + "handler.ashx",
							"meth=GetPhotoByAlbumId&PhotoAlbumGuid="
									+ albumguid4 + "&nCount=" + 300);
					rows = MapDataParser.parsePhotos(loc, ctx, new FavesDatabaseHelper(
							ctx, "MapDataDB", null, 2));
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}

				int i = 0;
				int size = (rows != null) ? rows.size() : 0;

				ArrayList<PhotoItem> photolist = new ArrayList<PhotoItem>();

				for (; i < size; i++) {
					PhotoItem photoitem = new PhotoItem();

					photoitem.photoGuid = ((ContentValues) rows.get(i))
							.getAsString("PhotoGuid");
					photoitem.itemId = ((ContentValues) rows.get(i))
							.getAsInteger("PhotoID");
					photoitem.title = ((ContentValues) rows.get(i))
							.getAsString("PhotoName");
					photoitem.description = ((ContentValues) rows.get(i))
							.getAsString("PhotoDesc");
					photoitem.ownerGuid = ((ContentValues) rows.get(i))
							.getAsString("OwnerGuid");
					photoitem.nickName = ((ContentValues) rows.get(i))
							.getAsString("NickName");
					photoitem.photo = ((ContentValues) rows.get(i))
							.getAsString("Photo");
					// itemType is set to photo for every entry this request builds.
					photoitem.itemType = "photo";
					photoitem.url = ((ContentValues) rows.get(i))
							.getAsString("PhotoURL");
					photoitem.commentCount = ((ContentValues) rows.get(i))
							.getAsInteger("NoOfCmmt");
					photoitem.dateCreated = ((ContentValues) rows.get(i))
							.getAsString("DateCreated");
					
					photoitem.commentCount = ((ContentValues) rows.get(i))
							.getAsInteger("NoOfCmmt");
					
					photolist.add(photoitem);
				}

				Bundle bdl = new Bundle();

				// As with places, return_count matches the photolist size, and it is 0 when no
				// rows were parsed.
				bdl.putInt("return_count", size);
				bdl.putParcelableArrayList("photolist", photolist);
				
				Message msgphoto = A.handler.obtainMessage();
				msgphoto.setData(bdl);
				msgphoto.what = 50320;
				A.handler.sendMessage(msgphoto);
			}
			break;

		case 101010:
			// get comments
			String albumguid5 = msg.getData().getString("albumguid");
			if (albumguid5 != "") {
				try {
					Resources res = ctx.getResources();
					if (res != null) {
						serviceRoot = res.getString(R.string.servise_root);
					}
					// Everything after objecttype in this query is a constant, so only objectid
					// changes from one call to the next.
					String loc = HttpUtil.fetchText(serviceRoot + "handler.ashx",
							"meth=GetCmmtByObjectId&objectid=" + albumguid5
							+ "&objecttype=album&StartID=15000000&Direction=1&nCount=3");
					// Unlike the other cases, a failure here is only logged. The code then goes on
					// with no comments and still posts a reply.
					commentRows = MapDataParser.parseObjectComments(loc, ctx, new FavesDatabaseHelper(
							ctx, "MapDataDB", null, 2));
				} catch (Exception ex) {
					Log.e("Error", String.valueOf(ex.getMessage()));
					ex.printStackTrace();
					// Resetting to null keeps a list from an earlier message from being posted
					// again; the reply then carries an empty commentlist with return_count 0.
					commentRows = null;
				}

				int i = 0;
				int size = (commentRows != null) ? commentRows.size() : 0;

				ArrayList<CommentObject> commentlist = new ArrayList<CommentObject>();

				for (; i < size; i++) {
					CommentObject commentitem = new CommentObject();

					commentitem.commentGuid = ((ContentValues) commentRows.get(i))
							.getAsString("CommentGuid");
					commentitem.objectGuid = ((ContentValues) commentRows.get(i))
							.getAsString("ObjectGuid");
					commentitem.objectType = ((ContentValues) commentRows.get(i))
							.getAsString("ObjectType");
					commentitem.memo = ((ContentValues) commentRows.get(i))
							.getAsString("Memo");
					commentitem.ownerGuid = ((ContentValues) commentRows.get(i))
							.getAsString("OwnerGuid");
					commentitem.nickName = ((ContentValues) commentRows.get(i))
							.getAsString("NickName");
					commentitem.dateCreated = ((ContentValues) commentRows.get(i))
							.getAsString("DateCreated");
					commentlist.add(commentitem);
				}
				Bundle bdl = new Bundle();

				// The count and the list are sent under code 101011, even when the list is empty.
				bdl.putInt("return_count", size);
				bdl.putParcelableArrayList("commentlist", commentlist);
				
				Message msgcomment = A.handler.obtainMessage();
				msgcomment.setData(bdl);
				msgcomment.what = 101011;
				A.handler.sendMessage(msgcomment);				
			}
			break;
			
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
