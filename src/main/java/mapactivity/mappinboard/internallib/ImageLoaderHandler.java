/*
 * Handles work posted to the ImageLoaderThread's looper for TopicDetailAct: downloading a cover
 * thumbnail, loading folder details, adding and removing a favorite, and loading a photo's
 * comments. Each case reads its inputs from the message Bundle, calls the map service through
 * HttpUtil, and posts the result to activity.uiHandler under its own reply code, so the UI thread
 * applies it. Folder and comment rows are parsed by MapDataParser into ContentValues lists before
 * being copied into parcelable objects.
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
import java.util.UUID;

class ImageLoaderHandler extends Handler {
	public boolean ready = false;
	final TopicDetailAct activity;
	public boolean busy = false;
	
	/**
	 * Holds the rows from the last folder-detail parse; only the first row is read.
	 */
	private ArrayList resultRows = null;
	private ArrayList pendingRows = null;
	
	public ImageLoaderHandler(TopicDetailAct activity) {
		this.activity = activity;
		this.busy = false;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// Read on every message, so the thread's context must be set before work is posted; the
		// service cases use it for resources and the database helper.
		Context context = this.activity.localImageThread.getContext();
		
		switch(msg.what) {
		case 2252: { 
			
			Bundle b = msg.getData();
			Bitmap bitmap = null;
			String photoPath = b.getString("coverimageurl");
			
			try {
				// Fetch the thumbnail; nothing is sent when the download returns no bitmap
				Bitmap b0 = HttpUtil.fetchBitmap(photoPath);
				if(b0 == null) {
					break;
				}
				bitmap = TopicDetailAct.resizeBitmap(b0, 70);
			} catch (IOException e) {
				// On IOException bitmap stays null, and the PhotoItem below is still sent,
				// carrying a null bitmap.
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			} 
			
			Bundle b0 = new Bundle();
			// Only url and bitmap carry data; the other fields are set to null, -1, empty or zero.
			PhotoItem photo = new PhotoItem();
			photo.url = photoPath;
			photo.photoGuid = null;
			photo.pointGuid = null;
			photo.index = -1;
			photo.placeGuid = null;
			photo.itemType = "";
			photo.title="";
			photo.bitmap = bitmap;
			photo.status = 0;
			
			b0.putParcelable("photo", photo);
			// Reply 22252 carries the PhotoItem under "photo" to the UI thread.
			Message msg0 = activity.uiHandler.obtainMessage();
			msg0.setData(b0);
			msg0.what = 22252;
			activity.uiHandler.sendMessage(msg0);
			break;
		}
		case 50120: {
			Bundle b = msg.getData();
			
			Resources resources;
			String url = "";
			Integer size = 0;
			String placeGuid = b.getString("placeguid");
			
			// An empty placeguid sends no request and no reply.
			if(!placeGuid.equalsIgnoreCase("")) {
				resources = context.getResources();
				if(resources != null) {
					// The base address comes from the mapservice_baseurl resource, with a fixed
					// fallback when Resources is null; the same choice is repeated in the other
					// service cases.
					url = resources.getString(R.string.mapservice_baseurl);
				} else {
					url = "http://m.service.example/";
				}
				
				FavesDatabaseHelper databaseHelper;
				String output = "";
				GlobalCache globalCache = (GlobalCache)activity.getApplication();
				
				try {
					url = url + "handler.ashx";
					String params = "meth=getfolderdetailbyguid&folderguid=" + placeGuid;
					// The user guid is added only for a logged-in user.
					if(globalCache.isLoggedIn()) {
						params = params + "&userguid=" + globalCache.getUserId();
					}
					
					output = HttpUtil.fetchText(url, params);
					databaseHelper = new FavesDatabaseHelper(context, "MapDataDB", null, 2);
					resultRows = MapDataParser.parseFolders(output, context, databaseHelper);

				} catch (Exception e1) {
					e1.printStackTrace();
					// Any fetch or parse failure ends the case with no 50420 reply.
					break;
				}
				
				if(resultRows != null) {
					size = resultRows.size();
				} else {
					size = 0;
				}
				
				// Only the first row is copied into activity.place; with no rows the place keeps
				// its earlier values and is still sent.
				if(size > 0) {
					activity.place.itemId = -1;
					activity.place.itemGuid = ((ContentValues)resultRows.get(0)).getAsString("FolderGuid");
					activity.place.title = ((ContentValues)resultRows.get(0)).getAsString("Title");
					activity.place.description = ((ContentValues)resultRows.get(0)).getAsString("Memo");
					activity.place.imageUrl = ((ContentValues)resultRows.get(0)).getAsString("CoverImage");
					activity.place.ownerGuid = ((ContentValues)resultRows.get(0)).getAsString("OwnerGuid");
					activity.place.ownerName = ((ContentValues)resultRows.get(0)).getAsString("NickName");
					activity.place.createTime = ((ContentValues)resultRows.get(0)).getAsString("DateCreated");
					activity.place.commentCount = ((ContentValues)resultRows.get(0)).getAsInteger("NoOfCmmt");
					activity.place.favoriteGuid = ((ContentValues)resultRows.get(0)).getAsString("FavGuid");
				}
				
				b = new Bundle();
				b.putParcelable("placedetail", activity.place);
				Message resultMsg = activity.uiHandler.obtainMessage();
				resultMsg.setData(b);
				resultMsg.what = 50420;
				activity.uiHandler.sendMessage(resultMsg);
			}

			break;
		}
		// favGuid is made here, not by the server. The reply goes out unless fetchText reports a
		// network error.
		case 50650: {// New Fav
			Bundle b = msg.getData();
			Resources resources;
			String url = "";
			String placeGuid = b.getString("placeguid");
			String title = b.getString("title");
			String tp = b.getString("tp");
			String createUser = b.getString("userguid");
			
			try {
				resources = context.getResources();
				if(resources != null) {
					url = resources.getString(R.string.mapservice_baseurl);
				} else {
					url = "http://m.service.example/";
				}
				
				url = url + "handler.ashx";
				String favGuid = UUID.randomUUID().toString();
				// The client-made favGuid is sent to the server in this request, and the same
				// value goes back to the UI in the 50660 reply, so both sides hold the same key.
				String params = "meth=newfav&uid=" + createUser + "&favguid=" + favGuid + "&itemtype=" + tp + "&itemguid=" + placeGuid;
				String output = "";
				
				output = HttpUtil.fetchText(url, params);
				if ("NETWORKERROR".equals(output)) break;
				
				b = new Bundle();
				b.putString("favguid", favGuid);
				b.putString("userguid", createUser);
				Message msg0 = activity.uiHandler.obtainMessage();
				msg0.setData(b);
				msg0.what = 50660;
				activity.uiHandler.sendMessage(msg0);
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// As in 50650, the reply is sent unless fetchText reports a network error.
		case 50700: {// Remove Fav
			Bundle b = msg.getData();
			Resources resources;
			String url = "";
			String favGuid = b.getString("favguid");
			String userGuid = b.getString("userguid");
			
			try {
				resources = context.getResources();
				if(resources != null) {
					url = resources.getString(R.string.mapservice_baseurl);
				} else {
					url = "http://m.service.example/";
				}
				
				url = url + "handler.ashx";
				// Removal is keyed by the favorite guid and user guid from the message; the 50750
				// reply echoes both back.
				String params = "meth=delfav&uid=" + userGuid + "&favguid=" + favGuid;
				String output = "";
				
				output = HttpUtil.fetchText(url, params);
				if ("NETWORKERROR".equals(output)) break;

				b = new Bundle();
				b.putString("favguid", favGuid);
				b.putString("userguid", userGuid);
				Message msg0 = activity.uiHandler.obtainMessage();
				msg0.setData(b);
				msg0.what = 50750;
				activity.uiHandler.sendMessage(msg0);
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 101010: {
			Bundle b = msg.getData();
			String photoGUID = b.getString("photoguid");
			
			// An empty photoguid skips the request and sends no reply.
			if(!photoGUID.equalsIgnoreCase("")) {
				
				try {
					String output = "";
					
					Resources resources = context.getResources();
					String url = "";
					if(resources != null) {
						url = resources.getString(R.string.mapservice_baseurl);
					} else {
						url = "http://m.service.example/";
					}
					url = url + "handler.ashx";
					// Comments are requested for an object of type photo, with StartID, Direction
					// and nCount passed as fixed values.
					String params = "meth=GetCmmtByObjectId&objectid=" + photoGUID + "&objecttype=photo&StartID=15000000&Direction=1&nCount=3";
					
					output = HttpUtil.fetchText(url, params);
					FavesDatabaseHelper databaseHelper = new FavesDatabaseHelper(context, "MapDataDB", null, 2);
					// The parsed rows are stored on the activity, and the loop below reads them
					// from there.
					this.activity.thumbs = MapDataParser.parseObjectComments(output, context, databaseHelper);
					
				} catch (Exception e) {
					// A failure here leaves activity.thumbs with whatever it held before, and the
					// loop below still converts it and replies.
					Log.e("Error", String.valueOf(e.getMessage()));
					e.printStackTrace();
				}
				
				int count = 0;
				ArrayList thumbs = new ArrayList();
				count = 0;
				if(this.activity.thumbs != null) {
					count = this.activity.thumbs.size();
				}
				
				CommentObject thumb;
				// Each ContentValues row is copied field by field into a CommentObject, so the
				// list can be sent as a parcelable ArrayList.
				for (int i = 0; i < count; i++) {
					thumb = new CommentObject();
					thumb.commentGuid = ((ContentValues)this.activity.thumbs.get(i)).getAsString("CommentGuid");
					thumb.objectGuid = ((ContentValues)this.activity.thumbs.get(i)).getAsString("ObjectGuid");
					thumb.objectType = ((ContentValues)this.activity.thumbs.get(i)).getAsString("ObjectType");
					thumb.memo = ((ContentValues)this.activity.thumbs.get(i)).getAsString("Memo");
					thumb.ownerGuid = ((ContentValues)this.activity.thumbs.get(i)).getAsString("OwnerGuid");
					thumb.nickName = ((ContentValues)this.activity.thumbs.get(i)).getAsString("NickName");
					thumb.dateCreated = ((ContentValues)this.activity.thumbs.get(i)).getAsString("DateCreated");
					thumbs.add(thumb);
				}
				
				
				Bundle b0 = new Bundle();
				// return_count equals the list size; it is 0 when no rows were parsed, and the
				// 101011 reply is still sent.
				b0.putInt("return_count", count);
				b0.putParcelableArrayList("commentlist", thumbs);
				
				Message msg0 = activity.uiHandler.obtainMessage();
				msg0.setData(b0);
				msg0.what = 101011;
				activity.uiHandler.sendMessage(msg0);
			}

			break;
		}
		// Unknown message codes are ignored.
		default:
				break;
		}
	}
}
