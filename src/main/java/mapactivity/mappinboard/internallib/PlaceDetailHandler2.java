/*
 * Serves the place-detail screen's background requests: each message code picks a call to the
 * server's handler.ashx, built from the message data and activity fields. Results reach the
 * activity either in a reply Bundle or as activity fields such as placeObject, photoRows,
 * thumbnails and commentRows, written before the reply is sent. The server base comes from
 * R.string.server_home, with a fixed fallback when resources are null. Failures are printed, and
 * in several cases no reply is sent.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import mapactivity.mappinboard.SampleActivity;

/**
 * Runs on the worker looper made by LooperThread, so network calls here never block the UI; every
 * result goes back to the activity through activity.placeDetailHandler with a reply code.
 */
class PlaceDetailHandler2 extends Handler {
	final PlaceDetailAct activity;
	public boolean isLoading = false;
	public boolean isBusy = false;
	/**
	 * Rows parsed from the last place-detail reply; only the first row is read.
	 */
	private ArrayList placeRows = null;
	private ArrayList photoRows = null;

	public PlaceDetailHandler2(PlaceDetailAct mainActivity) {
		this.activity = mainActivity;
		isBusy = false;
	}

	@Override
	public void handleMessage(Message msg) {
		String respFromServer = "";
		// Taken from the looper thread on each message; the cases that read resources need it to
		// be non-null.
		Context context = activity.loaderThread.getContext();
		switch (msg.what) {
		case 50120: { // load the place details and the trips containing it
			String placeGuid = msg.getData().getString("placeguid");
			// An empty guid returns with no reply; a missing guid is null and throws here.
			if (placeGuid.equalsIgnoreCase("")) {
				return;
			}
			Resources resources = context.getResources();
			String domainName = resources != null ? resources.getString(R.string.server_home):"http://m.placeserver.example/";
			GlobalCache globalCache = (GlobalCache) activity.getApplication();
			try {				
				String params = "meth=getpointdetailbypointguid&pointguid="
						+ placeGuid;
				String userGuid = "";
				// The user guid is added only when logged in, so anonymous requests omit it.
				if (globalCache.isLoggedIn()) {
					userGuid = globalCache.getUserId();
					params += "&userguid=" + userGuid;
				}

				String urlString = domainName + "handler.ashx";
				respFromServer = HttpUtil.fetchText(urlString, params);
				FavesDatabaseHelper dbHelper = new FavesDatabaseHelper(context,
						"MapDataDB", null, 2);
				placeRows = MapDataParser.parsePlaces(respFromServer, context,
						dbHelper);
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failed fetch or parse ends the case here, and neither 50420 nor 50770 is sent.
				break;
			}		
			int count = 0;
			try {
				count = placeRows != null ? placeRows.size():0;
				// With no rows, placeObject keeps its earlier values and is still sent below.
				if (count > 0){
					activity.placeObject.itemId = -1;
					activity.placeObject.itemGuid = ((ContentValues) placeRows.get(0)).getAsString("PlaceGuid");
					activity.placeObject.title= ((ContentValues) placeRows.get(0)).getAsString("Title");
					activity.placeObject.description = ((ContentValues) placeRows.get(0)).getAsString("Memo");
					activity.placeObject.imageUrl= ((ContentValues) placeRows.get(0)).getAsString("CoverImage");
					activity.placeObject.address = ((ContentValues) placeRows.get(0)).getAsString("Address");
					activity.placeObject.photoCount= ((ContentValues) placeRows.get(0)).getAsInteger("ItemCount");
					activity.placeObject.ownerGuid= ((ContentValues) placeRows.get(0)).getAsString("OwnerGuid");
					activity.placeObject.ownerName = ((ContentValues) placeRows.get(0)).getAsString("NickName");
					activity.placeObject.photo= ((ContentValues) placeRows.get(0)).getAsString("Photo");
					activity.placeObject.latitude= ((ContentValues) placeRows.get(0)).getAsDouble("Lat");
					activity.placeObject.longitude= ((ContentValues) placeRows.get(0)).getAsDouble("Lng");
					activity.placeObject.zoom = ((ContentValues) placeRows.get(0)).getAsInteger("UserZoomLevel");
					activity.placeObject.createTime= ((ContentValues) placeRows.get(0)).getAsString("DateCreated");
					activity.placeObject.commentCount= ((ContentValues) placeRows.get(0)).getAsInteger("NoOfCmmt");
					activity.placeObject.favoriteGuid= ((ContentValues) placeRows.get(0)).getAsString("FavGuid");
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}
			Bundle data = new Bundle();
			
			// Sent before the trip request, so the details can show while trips are still loading.
			data.putParcelable("placedetail", activity.placeObject);
			Message msg1 = activity.placeDetailHandler.obtainMessage();
			msg1.setData(data);
			msg1.what = 50420;
			activity.placeDetailHandler.sendMessage(msg1);		
			
			
			try {
				// Asks for the first page of up to 20 trips holding this place, for the activity's
				// user.
				String params = "meth=gettripbyplaceid_m&owid="
						+ activity.userGuid + "&p=" + placeGuid + "&pagenum=1&pagesize=20";
				String urlString = domainName + "handler.ashx";
				respFromServer = HttpUtil.fetchText(urlString, params);
				FavesDatabaseHelper dbHelper = new FavesDatabaseHelper(context,
						"MapDataDB", null, 2);
				activity.photoRows = MapDataParser.parseFavoritePhotos(
						respFromServer, context, dbHelper);
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failure here leaves 50420 sent but 50770 never sent.
				break;
			}
			
			Message msg2 = activity.placeDetailHandler.obtainMessage();
			// Carries no data; the receiver has to read activity.photoRows and
			// activity.thumbnails.
			msg2.what = 50770;
			
			
			// With no rows, thumbnails keeps whatever list it held before.
			if (activity.photoRows != null && activity.photoRows.size() > 0) {
				Bitmap thumb = null;

				int sz = activity.photoRows.size();

				// One entry per location in the same order, so index i in thumbnails matches
				// location i; an IOException below adds the placeholder so later indexes stay aligned.
				activity.thumbnails = new ArrayList<Bitmap>();
				for (int i = 0; i < sz; i++) {
					String url = ((ContentValues)  activity.photoRows.get(i)).getAsString("Url");
					// A missing or empty URL gets the placeholder so the indexes stay aligned.
					if (url == null || url.equals("")) {
						thumb = BitmapFactory.decodeResource(
								activity.context.getResources(),
								R.drawable.photoshadow);
						activity.thumbnails.add(thumb);
					} else {
						Bitmap mThumb = null;
						try {
							
							mThumb = HttpUtil.fetchBitmap(url);
							
							if (mThumb != null) {
								// Thumbnails are scaled to 50 by 50 pixels.
								mThumb = PlaceDetailAct.scaleToWidth(mThumb, 50);
								activity.thumbnails.add(mThumb);
								
							} else {
								mThumb = BitmapFactory.decodeResource(
										activity.context.getResources(),
										R.drawable.photoshadow);
								activity.thumbnails.add(mThumb);
							}
						} catch (IOException e) {
							Log.e("Error", String.valueOf(e.getMessage()));
							e.printStackTrace();
							activity.thumbnails.add(BitmapFactory.decodeResource(
									activity.context.getResources(),
									R.drawable.photoshadow));
						}
					}
				}
			}
			
			// Thumbnails are downloaded one by one on this thread, so this reply waits for all of
			// them.
			activity.placeDetailHandler.sendMessage(msg2);
			
			break;
		}
				
		case 101010: { // load the comments of a photo
			String photoguid = msg.getData().getString("photoguid");
			// An empty guid sends no reply.
			if (photoguid.equalsIgnoreCase(""))
				break;
			String domainName2 = "http://m.placeserver.example/";
			try {
				Resources resources2 = context.getResources();
				domainName2 = resources2 != null ? resources2.getString(R.string.server_home):domainName2;
				String params2 = "meth=GetCmmtByObjectId&objectid=" + photoguid
						+ "&objecttype=photo&StartID=15000000&Direction=1&nCount=25";
				String urlString2 = domainName2 + "handler.ashx";
				respFromServer = HttpUtil.fetchText(urlString2, params2);
				FavesDatabaseHelper dbHelper = new FavesDatabaseHelper(context,
						"MapDataDB", null, 2);
				activity.commentRows = MapDataParser.parseObjectComments(respFromServer,
						context, dbHelper);
			} catch (Exception ex) {
				Log.e("Error", String.valueOf(ex.getMessage()));
				ex.printStackTrace();
				// A failure still sends a reply below, with count 0 and an empty list.
				activity.commentRows = null;
			}

			// Copies each parsed row into a CommentObject so the list can travel in the Bundle as
			// parcelables.
			ArrayList<CommentObject> commentList = new ArrayList<CommentObject>();
			int icount = activity.commentRows != null ? activity.commentRows.size() : 0;
			for (int i = 0; i < icount; i++) {
				CommentObject comment = new CommentObject();
				comment.commentGuid = ((ContentValues) activity.commentRows.get(i))
						.getAsString("CommentGuid");
				comment.objectGuid = ((ContentValues) activity.commentRows.get(i))
						.getAsString("ObjectGuid");
				comment.objectType = ((ContentValues) activity.commentRows.get(i))
						.getAsString("ObjectType");
				comment.memo = ((ContentValues) activity.commentRows.get(i))
						.getAsString("Memo");
				comment.ownerGuid = ((ContentValues) activity.commentRows.get(i))
						.getAsString("OwnerGuid");
				comment.nickName = ((ContentValues) activity.commentRows.get(i))
						.getAsString("NickName");
				comment.dateCreated = ((ContentValues) activity.commentRows.get(i))
						.getAsString("DateCreated");
				commentList.add(comment);
			}

			Bundle data2 = new Bundle();
			// return_count always equals the list size.
			data2.putInt("return_count", icount);
			data2.putParcelableArrayList("commentlist", commentList);
			Message msg3 = activity.placeDetailHandler.obtainMessage();
			msg3.setData(data2);
			msg3.what = 101011;
			activity.placeDetailHandler.sendMessage(msg3);
			break;
		}

		case 50650: // add to favourites
			String place_guid = msg.getData().getString("placeguid");
			String place_title = msg.getData().getString("title");
			String fav_type = msg.getData().getString("tp");
			String user_guid = msg.getData().getString("userguid");
			try {
				Resources resources1 = context.getResources();
				String domainName1 = resources1 != null ? resources1.getString(R.string.server_home):"http://m.placeserver.example/";
				// The favourite guid is made here and sent both to the server and back to the UI,
				// which needs it for a later 50700 removal.
				String favGuid2 = UUID.randomUUID().toString();
				String params = "meth=newfav&uid="
						+ user_guid
						+ "&favguid="
						+ favGuid2
						+ "&itemtype="
						+ fav_type + "&itemguid=" + place_guid;
				String urlString = domainName1 + "handler.ashx";
				// 50660 is sent unless the request throws or reports a network error.
				respFromServer = HttpUtil.fetchText(urlString, params);
				if ("NETWORKERROR".equals(respFromServer)) break;
				Bundle data2 = new Bundle();
				data2.putString("favguid", favGuid2);
				data2.putString("userguid", user_guid);
				Message msg2 = activity.placeDetailHandler.obtainMessage();
				msg2.setData(data2);
				msg2.what = 50660;
				activity.placeDetailHandler.sendMessage(msg2);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case 50700: // remove from favourites
			// Expects the guid from the 50660 reply of an earlier add.
			String favGuid = msg.getData().getString("favguid");
			String user_guid2 = msg.getData().getString("userguid");
			try {
				Resources resources1 = context.getResources();
				String domainName1 = resources1 != null ? resources1.getString(R.string.server_home):"http://m.placeserver.example/";
				String params = "meth=delfav&uid="
						+ user_guid2 + "&favguid=" + favGuid;
				String urlString = domainName1 + "handler.ashx";
				// As with adding, any reply but a network error counts as success and sends 50750.
				respFromServer = HttpUtil.fetchText(urlString, params);
				if ("NETWORKERROR".equals(respFromServer)) break;

				Bundle data2 = new Bundle();
				data2.putString("favguid", favGuid);
				data2.putString("userguid", user_guid2);

				Message msg2 = activity.placeDetailHandler.obtainMessage();
				msg2.setData(data2);
				msg2.what = 50750;
				activity.placeDetailHandler.sendMessage(msg2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case 80010: // add the place to a trip
			String tripguid = msg.getData().getString("itemguid");
			String triptitle = msg.getData().getString("title");		
			String imageFile = msg.getData().getString("imagefile");
			try {
				
				Resources resources1 = context.getResources();
				String domainName = resources1 != null ? resources1.getString(R.string.server_home):"http://m.placeserver.example/";
				// Uses the activity's own user and place guids; the message only names the trip.
				String params4 = "meth=add2trip_m&owid=" + activity.userGuid
						+ "&ptid=" + activity.placeGuid + "&tripid=" + tripguid;
				String urlString4 = domainName + "handler.ashx";
				// There is no network-error check here: 80020 follows any fetch that does not
				// throw, and the trip title and image file pass through for the UI.
				respFromServer = HttpUtil.fetchText(urlString4, params4);
				
				Bundle data2 = new Bundle();
				data2.putString("tripguid", tripguid);
				data2.putString("userguid", activity.userGuid);
				data2.putString("title", triptitle);
				data2.putString("imagefile", imageFile);
				Message msg2 = activity.placeDetailHandler.obtainMessage();
				msg2.setData(data2);
				msg2.what = 80020;
				activity.placeDetailHandler.sendMessage(msg2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case 80046: // delete the place
			Resources resources3 = context.getResources();
			String domainName = resources3 != null ? resources3.getString(R.string.server_home):"http://m.placeserver.example/";
			GlobalCache globalCache3 = (GlobalCache) activity.getApplication();
			try {
				String pointguid = msg.getData().getString("pointguid");
				String userguid3 = "";
				// When not logged in, the request goes with an empty uid.
				if(globalCache3.isLoggedIn()){
					userguid3= globalCache3.getUserId();
				}
				String params = "meth=delplace&uid="
						+ userguid3 + "&pid=" + pointguid;
				String urlString = domainName + "handler.ashx";
				respFromServer = HttpUtil.fetchText(urlString, params);

				// 80047 carries no data and is sent whatever the server replies.
				Message msg2 = activity.placeDetailHandler.obtainMessage(80047);				
				activity.placeDetailHandler.sendMessage(msg2);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 80057: // open the trip view
			String itemGuid = msg.getData().getString("itemguid");
			String itemTitle = msg.getData().getString("title");
			
			try {	
				// Starts the trip screen straight from this thread with the trip guid, title and
				// owner; no reply message is sent.
				Intent intent = new Intent(activity, SampleActivity.class);
				intent.putExtra("menuitem", 10060);
				intent.putExtra("titleguid", itemGuid);
				intent.putExtra("triptitle", itemTitle);
				intent.putExtra("from", "PlaceDetailAct");
				intent.putExtra("ownerguid", activity.objectOwner);
				activity.startActivity(intent);			
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 2252: // load the cover photo
			Bundle b = msg.getData();
			String imageUrl = b.getString("coverimageurl");
			
			Bitmap coverImg = null;
			Bitmap bmp = null;
			try {					
				coverImg = HttpUtil.fetchBitmap(imageUrl);
				// A null download ends the case with no reply.
				if(coverImg == null)
					break;
				if (coverImg != null) {
					int tn_width = 70;
					// The width is 70 below a 500-pixel screen, else 70 times the whole number of
					// 500s: 1080 gives 2 and so 140, and 1499 also gives 140.
					if(activity.screenWidth >= 500){
						tn_width = (int)( activity.screenWidth / 500) * 70;
					}
					bmp = PlaceDetailAct.scaleToWidth(coverImg, tn_width);
				} 
			} catch (IOException e) {
				// An IOException leaves bmp null, yet the reply below is still sent with a null
				// bitmap.
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			
			Bundle data3 = new Bundle();
			// Only url and bitmap carry data; the other fields are blank, null or -1.
			PhotoItem phtItem = new PhotoItem();
			phtItem.url = imageUrl;
			phtItem.photoGuid = null;
			phtItem.pointGuid = null;
			phtItem.itemId = -1;
			phtItem.ownerGuid = null;
			phtItem.title = "";
			phtItem.fileType = "";
			
			phtItem.bitmap = bmp;
			phtItem.status = 0;
			data3.putParcelable("photo", phtItem);
			Message msg4 = activity.placeDetailHandler.obtainMessage();
			msg4.setData(data3);
			msg4.what = 22252;
			activity.placeDetailHandler.sendMessage(msg4);
			
			break;
		default:
			break;
		}
	}
}
