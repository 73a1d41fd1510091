/*
 * Serves request messages from the detail activity by what code: 2222 loads a photo bitmap, 50100
 * photo details, 50200 related places, 50300 related albums, 50650 and 50700 add and delete a
 * favourite, 101010 the first comments. Each case reads its input from the message Bundle, calls
 * the service through HttpUtil.fetchText and a MapDataParser method, turns the ContentValues rows
 * into Parcelable objects and posts them to detailAct.uiHandler under a reply code. Failures are
 * logged and in most cases end with no reply.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Worker-thread handler: loads photo data from the service and posts the
 * results to the detail activity's UI handler.
 */
@SuppressWarnings("rawtypes")
class PhotoDataHandler extends Handler {
	final ObjectDetailAct detailAct;
	public boolean loading = false;
	public boolean ready = false;
	/**
	 * Parsed rows from the last request are kept in these fields between messages; 50100 and 50200
	 * both overwrite photoData.
	 */
	private java.util.ArrayList photoData = null;
	private java.util.ArrayList albumData = null;
	private java.util.ArrayList commentData = null;

	public PhotoDataHandler(ObjectDetailAct _parentActivity) {
		detailAct = _parentActivity;
		ready = false;
	}

	/* download and decode image */
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Read for every message, so detailAct.localImgLoader must be set before any message
		// arrives; the context supplies the resources and the database helper.
		Context context = this.detailAct.localImgLoader.getContext();
		Bundle data = null;
		switch (msg.what) {
		case 2222:
			Bitmap curbitmap = null;
			String photoUrl = msg.getData().getString("photourl");
			// The cache is looked up under the url with "!600" appended, while a cache miss
			// downloads the plain url, so the two paths use different addresses.
			String thumbUrl = photoUrl + "!600";
			CachedImageLoader iLoader = new CachedImageLoader(this.detailAct
					.getApplicationContext());
			curbitmap = iLoader.loadBitmap(thumbUrl,
					this.detailAct.screenWidth);
			// On a miss the full image is fetched from the network; if opening the stream fails
			// the error is only logged, the stream stays null and no reply is sent.
			if (curbitmap == null) {
				InputStream is = null;
				try {
					URL img_value = new URL(photoUrl);
					is = img_value.openStream();
				} catch (Throwable ex) {
					Log.e("Log", "Thread stopped due to error", ex);
				}
				if (is != null) {
					Bitmap bitmap = null;
					// A stream that fails to decode gives a null bitmap, so again nothing is
					// posted; a decoded one is scaled to the screen width first.
					bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null)
						bitmap = ObjectDetailAct.scaleBitmapToWidth(bitmap,
								this.detailAct.screenWidth);
					if (bitmap != null) {
						curbitmap = bitmap;
					}
					if (curbitmap != null) {
						data = new Bundle();
						// Only url and bitmap carry data; the guids are null, index is -1 and the
						// text fields empty, and the item is sent under "photo" with what 22222.
						PhotoItem tmpItem = new PhotoItem();
						tmpItem.url = photoUrl;
						tmpItem.photoGuid = null;
						tmpItem.pointGuid = null;
						tmpItem.index = -1;
						tmpItem.placeGuid = null;
						tmpItem.itemType = "";
						tmpItem.title = "";
						tmpItem.bitmap = curbitmap;
						tmpItem.itemId = 0;
						data.putParcelable("photo", tmpItem);
						Message msgObj = this.detailAct.uiHandler
								.obtainMessage();
						msgObj.setData(data);
						msgObj.what = 22222;
						this.detailAct.uiHandler.sendMessage(msgObj);
					}
				}
			} else {
				// A cache hit sends the same placeholder PhotoItem shape as the download path,
				// holding the cached bitmap.
				data = new Bundle();
				PhotoItem tmpItem = new PhotoItem();
				tmpItem.url = photoUrl;
				tmpItem.photoGuid = null;
				tmpItem.pointGuid = null;
				tmpItem.index = -1;
				tmpItem.placeGuid = null;
				tmpItem.itemType = "";
				tmpItem.title = "";
				tmpItem.bitmap = curbitmap;
				tmpItem.itemId = 0;
				data.putParcelable("photo", tmpItem);
				Message msgObj = this.detailAct.uiHandler.obtainMessage();
				msgObj.setData(data);
				msgObj.what = 22222;
				this.detailAct.uiHandler.sendMessage(msgObj);
			}
			break;
		// Fetches photo details with meth=getphotodetail, adding userguid only when the
		// application's GlobalCache reports a logged-in user.
		case 50100: 
			String sPhotoGuid = msg.getData().getString("photoguid");
			if (sPhotoGuid != "") {
				int rCount = 0;
				GlobalCache gc = (GlobalCache) this.detailAct.getApplication();
				String baseUrl = "";
				try {
					/* build request for service call  */
					Resources res = context.getResources();
					// The base url comes from the API_BASEURL string resource, falling back to a
					// fixed default host when getResources returns null; every request goes to
					// handler.ashx under it.
					if (res != null)
						baseUrl = res.getString(R.string.API_BASEURL);
					else
						baseUrl = "http://m.mapservice.example/";	
	        		String params = "meth=getphotodetail&PhotoGuid=" + sPhotoGuid;
	        		/* pass in user guid if the user isn't anonymous  */
	        		if (gc.isLoggedIn()) {
	        			params += "&userguid=" + gc.getUserId();
	        		}
	        		// A new FavesDatabaseHelper on "MapDataDB", version 2, is created for each
	        		// request and handed to the parser along with the fetched text.
	        		photoData = MapDataParser.parsePhotoDetails(HttpUtil.fetchText(baseUrl + "handler.ashx", params), context, new FavesDatabaseHelper(context, "MapDataDB", null, 2));        
				} catch (Exception ex) {
					ex.printStackTrace();
					// An exception ends the case without a reply, so the UI gets no 50400.
					break;
				}
				if (photoData != null) {
					rCount = photoData.size();
				}
				// Only the first row is used, and it is written into the activity's shared item in
				// place; with zero rows that item is left unchanged and still sent back under
				// 50400.
				if (rCount > 0) {
					this.detailAct.item.index = -1;
					this.detailAct.item.ownerGuid = ((ContentValues) photoData.get(0)).getAsString("OwnerGuid");
					this.detailAct.item.nickName = ((ContentValues) photoData.get(0)).getAsString("NickName");
					this.detailAct.item.photo = ((ContentValues) photoData.get(0)).getAsString("Photo");
					this.detailAct.item.description = ((ContentValues) photoData.get(0)).getAsString("PhotoDesc");
					this.detailAct.item.tags = ((ContentValues) photoData.get(0)).getAsString("Tags");
					this.detailAct.item.dateModified = ((ContentValues) photoData.get(0)).getAsString("DateModified");
					this.detailAct.item.dateCreated = ((ContentValues) photoData.get(0)).getAsString("DateCreated");
					this.detailAct.item.commentCount = ((ContentValues) photoData.get(0)).getAsInteger("NoOfCmmt");
					this.detailAct.item.pointGuid = ((ContentValues) photoData.get(0)).getAsString("PointGuid");
					this.detailAct.item.itemType = "photo";
					this.detailAct.item.photoGuid = ((ContentValues) photoData.get(0)).getAsString("PhotoGuid");
					this.detailAct.item.title = ((ContentValues) photoData.get(0)).getAsString("PhotoName");
					this.detailAct.item.url = ((ContentValues) photoData.get(0)).getAsString("PhotoURL");
					if (this.detailAct.item.url != null && this.detailAct.item.url != "" ) {
						this.detailAct.item.url = this.detailAct.item.url + "";
					}
					// For rows with IsLink 0 the url is rebuilt from the image host: PhotoGuid
					// "ab12cd" with FileType "jpg" becomes upper-case "AB12CD", giving host +
					// "A/AB12CD.jpg"; other rows keep PhotoURL.
					if (((ContentValues) photoData.get(0)).getAsInteger("IsLink") == 0) {
						String photoName = ((ContentValues) photoData.get(0)).getAsString("PhotoGuid").toUpperCase();
						this.detailAct.item.url = "http://imgcdn.mapservice.example/" + photoName.substring(0, 1) + "/" + photoName;
						this.detailAct.item.url = this.detailAct.item.url + "." + ((ContentValues) photoData.get(0)).getAsString("FileType");
					} 
					// Location, bitmap and sortIndex are reset to -1 or null rather than kept from
					// the previous item.
					this.detailAct.item.latitude = -1.0D;
					this.detailAct.item.longitude = -1.0D;
					this.detailAct.item.bitmap = null;
					this.detailAct.item.sortIndex = -1;
					this.detailAct.item.favGuid = ((ContentValues) photoData.get(0)).getAsString("FavGuid");
				}
				// The same item object the activity holds is parcelled under "photodetail".
				data = new Bundle();
				data.putParcelable("photodetail", this.detailAct.item);
				Message msg2app = this.detailAct.uiHandler.obtainMessage();
				msg2app.setData(data);
				msg2app.what = 50400;
				this.detailAct.uiHandler.sendMessage(msg2app);
			}
			break;

		// Looks up places linked to the item with meth=getpointsbyitemguid, the guid sent as
		// itemguid.
		case 50200: 
			String sPhotoGuid2 = msg.getData().getString("photoguid");
			if (sPhotoGuid2 != "") {
				int rCount = 0;
				String baseUrl = "";
				String params = "";
				try {
					Resources res = context.getResources();
					if (res != null)
						baseUrl = res.getString(R.string.API_BASEURL);
					else
						baseUrl = "http://m.mapservice.example/";					
					params = "meth=getpointsbyitemguid&itemguid=" + sPhotoGuid2;
					photoData = MapDataParser.parseMapPoints(HttpUtil.fetchText(baseUrl + "handler.ashx", params), context, new FavesDatabaseHelper(context, "MapDataDB", null, 2));        
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failed fetch ends the case with no 50500 reply.
					break;
				}
				java.util.ArrayList relatedPlaces = new java.util.ArrayList();
				if (photoData != null) {
					rCount = photoData.size();
				}
				// Each row becomes one PlaceObject in row order, so return_count always equals the
				// size of placelist.
				for (int i = 0; i < rCount; i++) {
					PlaceObject tmpPlace = new PlaceObject();
					tmpPlace.itemGuid = ((ContentValues) photoData.get(i)).getAsString("PointGuid");
					tmpPlace.itemId = ((ContentValues) photoData.get(i)).getAsInteger("PlaceId");
					tmpPlace.title = ((ContentValues) photoData.get(i)).getAsString("Title");
					tmpPlace.description = ((ContentValues) photoData.get(i))
							.getAsString("Memo");
					tmpPlace.imageUrl = ((ContentValues) photoData.get(i))
							.getAsString("CoverImage");
					tmpPlace.isPublic = ((ContentValues) photoData.get(i))
							.getAsInteger("IsPublic");
					tmpPlace.address = ((ContentValues) photoData.get(i))
							.getAsString("Address");
					tmpPlace.photoCount = ((ContentValues) photoData.get(i))
							.getAsInteger("ItemCount");
					tmpPlace.ownerGuid = ((ContentValues) photoData.get(i))
							.getAsString("OwnerGuid");
					tmpPlace.latitude = ((ContentValues) photoData.get(i))
							.getAsDouble("Lat");
					tmpPlace.longitude = ((ContentValues) photoData.get(i))
							.getAsDouble("Lng");
					tmpPlace.type = ((ContentValues) photoData.get(i))
							.getAsInteger("PointType");
					tmpPlace.createTime = ((ContentValues) photoData.get(i))
							.getAsString("DateCreated");
					tmpPlace.ownerName = ((ContentValues) photoData.get(i))
							.getAsString("NickName");
					tmpPlace.zoom = ((ContentValues) photoData.get(i))
							.getAsInteger("UserZoomLevel");
					tmpPlace.commentCount = ((ContentValues) photoData.get(i))
							.getAsInteger("NoOfCmmt");
					relatedPlaces.add(tmpPlace);
				}
				data = new Bundle();
				data.putInt("return_count", rCount);
				data.putParcelableArrayList("placelist", relatedPlaces);
				Message msg2app = this.detailAct.uiHandler.obtainMessage();
				msg2app.setData(data);
				msg2app.what = 50500;
				this.detailAct.uiHandler.sendMessage(msg2app);
			}
			break;

		// Loads albums related to the photo with meth=GetRelatedAlbumsByPhoto; the guid still
		// arrives under the "photoguid" key.
		case 50300: 
			String sAlbumGuid = msg.getData().getString("photoguid");
			if (sAlbumGuid != "") {
				int rCount = 0;
				String baseUrl = "";
				String params = "";
				try {
					Resources res = context.getResources();
					if (res != null)
						baseUrl = res.getString(R.string.API_BASEURL);
					else
						baseUrl = "http://m.mapservice.example/";	
					params = "meth=GetRelatedAlbumsByPhoto&PhotoGuid=" + sAlbumGuid;
					albumData = MapDataParser.parseAlbums(HttpUtil.fetchText(baseUrl + "handler.ashx", params), context, new FavesDatabaseHelper(context, "MapDataDB", null, 2));
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}
				// Each row maps to one PhotoAlbum; the reply 50600 carries only "palbumlist", with
				// no separate count.
				java.util.ArrayList albumList = new java.util.ArrayList();
				if (albumData != null) {
					rCount = albumData.size();
				}
				for (int i = 0; i < rCount; i++) {
					PhotoAlbum ta = new PhotoAlbum();
					ta.albumId = ((ContentValues) albumData.get(i))
							.getAsInteger("AlbumId");
					ta.title = ((ContentValues) albumData.get(i))
							.getAsString("AlbumName");
					ta.albumGuid = ((ContentValues) albumData.get(i))
							.getAsString("AlbumGuid");
					ta.note = ((ContentValues) albumData.get(i))
							.getAsString("AlbumDesc");
					ta.isPublic = ((ContentValues) albumData.get(i))
							.getAsInteger("IsPublic");
					ta.coverUrl = ((ContentValues) albumData.get(i))
							.getAsString("AlbumImageFile");
					ta.createdTime = ((ContentValues) albumData.get(i))
							.getAsString("DateCreated");
					ta.modifiedTime = ((ContentValues) albumData.get(i))
							.getAsString("DateModified");
					ta.ownerName = ((ContentValues) albumData.get(i))
							.getAsString("NickName");
					ta.photo = ((ContentValues) albumData.get(i)).getAsString("Photo");
					albumList.add(ta);
				}
				data = new Bundle();
				data.putParcelableArrayList("palbumlist", albumList);
				Message msg2app = this.detailAct.uiHandler.obtainMessage();
				msg2app.setData(data);
				msg2app.what = 50600;
				this.detailAct.uiHandler.sendMessage(msg2app);
			}
			break;

		// Adds a favourite: "photoguid" holds the item guid sent as itemguid, "tp" the item type
		// and "userguid" the user, and the reply 50660 returns the new favguid with that user.
		case 50650: 
			data = msg.getData();
			String sUserGuid = data.getString("photoguid");
			String sTitle = data.getString("title");
			String sTp = data.getString("tp");
			String sUid = data.getString("userguid");
			try {
				String baseUrl;
				Resources res = context.getResources();
				if (res != null) {
					baseUrl = res.getString(R.string.API_BASEURL);
				}else{
					baseUrl = "http://m.mapservice.example/";
				}
				// The favourite guid is created on the client and returned to the UI, so the UI
				// can later delete this favourite through 50700; only a network error is checked.
				String appId = UUID.randomUUID().toString();
				String params = "meth=newfav&uid=" + sUid + "&favguid=" + appId + "&itemtype=" + sTp + "&itemguid=" + sUserGuid;
				// Any other response text counts as success.
				if ("NETWORKERROR".equals(HttpUtil.fetchText(baseUrl + "handler.ashx", params))) break;
				data = new Bundle();
				data.putString("favguid", appId);
				data.putString("userguid", sUid);
				Message msg2app = this.detailAct.uiHandler.obtainMessage();
				msg2app.setData(data);
				msg2app.what = 50660;
				this.detailAct.uiHandler.sendMessage(msg2app);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		// Deletes a favourite and echoes its guid and user back with what 50750. The echo is sent
		// only if the request neither throws nor reports a network error.
		case 50700: 
			data = msg.getData();
			String sFavGuid = data.getString("favguid");
			String sUId = data.getString("userguid");
			try {
				String baseUrl;
				Resources res = context.getResources();
				if (res != null) {
					baseUrl = res.getString(R.string.API_BASEURL);
				}
				else{
					baseUrl = "http://m.mapservice.example/";
				}
				String params = "meth=delfav&uid=" + sUId + "&favguid=" + sFavGuid;
				if ("NETWORKERROR".equals(HttpUtil.fetchText(baseUrl + "handler.ashx", params))) break;
				data = new Bundle();
				data.putString("favguid", sFavGuid);
				data.putString("userguid", sUId);
				Message msg2app = this.detailAct.uiHandler.obtainMessage();
				msg2app.setData(data);
				msg2app.what = 50750;
				this.detailAct.uiHandler.sendMessage(msg2app);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		// Requests comments on a photo with fixed paging values, asking for nCount=3 starting from
		// StartID 15000000.
		case 101010:
			String sHtmlId = msg.getData().getString("photoguid");
			if (sHtmlId != "") {
				int rCount = 0;
				try {
					String baseUrl;
					Resources res = context.getResources();
					if (res != null) {
						baseUrl = res.getString(R.string.API_BASEURL);
					}
					else{
						baseUrl = "http://m.mapservice.example/";	
					}
					String params = "meth=GetCmmtByObjectId&objectid=" + sHtmlId + "&objecttype=photo&StartID=15000000&Direction=1&nCount=3";
					commentData = MapDataParser.parseObjectComments(HttpUtil.fetchText(baseUrl + "handler.ashx", params), context, new FavesDatabaseHelper(context, "MapDataDB", null, 2));        
				} catch (Exception ex) {
					// Unlike the other cases a failure does not break: the reply is still sent,
					// built from whatever commentData held before, and null gives zero comments.
					Log.e("Error", String.valueOf(ex.getMessage()));
					ex.printStackTrace();
				}
				ArrayList commentList = new ArrayList();
				if (commentData != null) {
					rCount = commentData.size();
				}
				for (int i = 0; i < rCount; i++) {
					CommentObject tc = new CommentObject();
					tc.commentGuid = ((ContentValues) commentData.get(i))
							.getAsString("CommentGuid");
					tc.objectGuid = ((ContentValues) commentData.get(i))
							.getAsString("ObjectGuid");
					tc.objectType = ((ContentValues) commentData.get(i))
							.getAsString("ObjectType");
					tc.memo = ((ContentValues) commentData.get(i)).getAsString("Memo");
					tc.ownerGuid = ((ContentValues) commentData.get(i))
							.getAsString("OwnerGuid");
					tc.nickName = ((ContentValues) commentData.get(i))
							.getAsString("NickName");
					tc.dateCreated = ((ContentValues) commentData.get(i))
							.getAsString("DateCreated");
					commentList.add(tc);
				}
				// The reply 101011 carries "return_count", equal to the list size, and
				// "commentlist".
				data = new Bundle();
				data.putInt("return_count", rCount);
				data.putParcelableArrayList("commentlist", commentList);
				Message msg2app = this.detailAct.uiHandler.obtainMessage();
				msg2app.setData(data);
				msg2app.what = 101011;
				this.detailAct.uiHandler.sendMessage(msg2app);
			}
			break;
		// Any other what value is ignored; this handler sends its replies to uiHandler, never back
		// to itself.
		default:
			break;
		}
	}
}
