/*
 * Serves background requests for the photo browser. Each message code names one task: the handler
 * fetches text or an image from the web service, turns the parsed rows into PhotoItem,
 * PlaceObject, PhotoAlbum or CommentObject values, and posts them in a Bundle to the activity's
 * own handler under a reply code (50100→50400, 50200→50500, 50300→50600, 101010→101011,
 * 2222→22222). The four text tasks build the same handler.ashx URL and differ only in query and
 * parser. The photo-detail task also writes straight into the activity's currentItem. Parsed lists
 * stay in fields between messages on this single thread.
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
 * Runs on the worker thread's looper, so every network fetch and parse here happens off the UI
 * thread; results go back only through albumActivity.handler.
 */
class PhotoHandler extends Handler {
	/**
	 * Supplies the context holder, screen width and currentItem, and owns the reply handler that
	 * every result is posted to.
	 */
	final BrowsePhotoInAlbum albumActivity;
	public boolean busy = false;
	public boolean ready = false;
	/**
	 * These hold the most recent parsed rows and survive across messages; the album and comment
	 * cases build their reply in a local list that hides the resultList field.
	 */
	private ArrayList resultList = null;
	private ArrayList albumList = null;
	private ArrayList commentList = null;
	
	public PhotoHandler(BrowsePhotoInAlbum albumA) {
		albumActivity = albumA;
		ready = false;
	}         

    @Override
    public void handleMessage(Message msg) {    
    	int i;
    	    	
    	Bundle b;
    	String urlString = "";
    	
    	// Read on every message, so the worker thread's context must be set before any request
    	// arrives; the resources and database helper below depend on it.
    	Context myContext = albumActivity.localListThread.getContext();
    	    	
    	switch(msg.what){    	

    	// Photo detail: fetches one photo's record and copies only the first row into the
    	// activity's currentItem, creating it if absent.
    	case 50100:
    		// get photo details
    		
    		String photoguid = msg.getData().getString("photoguid");
    		
    		// An empty guid skips the request, and no reply is posted.
    		if (!"".equals(photoguid)) {
    			try {    				
    				Resources r = myContext.getResources();
    				// The base URL comes from the app's string resource, with a built-in fallback
    				// when no resources are available; each text case repeats this pattern.
    				if (r != null)
    				{
    					urlString = r.getString(R.string.web_service_url);
    				}
    				else
    				{
    					urlString = "http://m.service.example/";
    				}
    				
    				// Every request goes to handler.ashx, and the query naming the server method
    				// and the guid is the second argument to fetchText.
    				urlString = urlString + "handler.ashx";    			
    				
    				String s = HttpUtil.fetchText(urlString, "meth=getphotodetail&PhotoGuid=" + photoguid);
    				
    				
    				// Each request opens a new database helper on MapDataDB version 2 and passes
    				// it to the parser.
    				resultList = MapDataParser.parsePhotoDetails(s, myContext, new FavesDatabaseHelper(myContext, "MapDataDB", null, 2));
    				
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    				// A failed fetch or parse ends the case here, so the activity gets no 50400
    				// reply.
    				break;
    			}
    			
    			// A null list counts as zero rows; with zero rows currentItem is left as it was
    			// and is still posted.
    			int rCount = resultList != null  ? resultList.size() : 0;
    			if (rCount > 0) {
    				
    				if (albumActivity.currentItem==null)
    				{
    					albumActivity.currentItem = new PhotoItem();
    				}
    				
    				// Index, coordinates and sortIndex are set to -1; only the fields read below
    				// come from the server row.
    				albumActivity.currentItem.index = -1;
    				
					albumActivity.currentItem.ownerGuid = ((ContentValues)resultList.get(0)).getAsString("OwnerGuid");
					albumActivity.currentItem.nickName = ((ContentValues)resultList.get(0)).getAsString("NickName");
					albumActivity.currentItem.photo = ((ContentValues)resultList.get(0)).getAsString("Photo");
					albumActivity.currentItem.description = ((ContentValues)resultList.get(0)).getAsString("PhotoDesc");
					albumActivity.currentItem.tags = ((ContentValues)resultList.get(0)).getAsString("Tags");
					albumActivity.currentItem.dateModified = ((ContentValues)resultList.get(0)).getAsString("DateModified");
					albumActivity.currentItem.dateCreated = ((ContentValues)resultList.get(0)).getAsString("DateCreated");
					albumActivity.currentItem.commentCount = ((ContentValues)resultList.get(0)).getAsInteger("NoOfCmmt");						
					albumActivity.currentItem.pointGuid = ((ContentValues)resultList.get(0)).getAsString("PointGuid");
					albumActivity.currentItem.itemType = "photo";
					albumActivity.currentItem.photoGuid = ((ContentValues)resultList.get(0)).getAsString("PhotoGuid");		
					albumActivity.currentItem.title = ((ContentValues)resultList.get(0)).getAsString("PhotoName");			
					albumActivity.currentItem.url = ((ContentValues)resultList.get(0)).getAsString("PhotoURL");
					
					if (albumActivity.currentItem.url != null && albumActivity.currentItem.url != "") {				
						albumActivity.currentItem.url = albumActivity.currentItem.url + "";
					}
											
					// When IsLink is 0, the stored PhotoURL is replaced by an image-host URL built
					// from the guid. For example, guid ab12cd with FileType jpg gives the host,
					// then A/, then AB12CD.jpg.
					if (((ContentValues)resultList.get(0)).getAsInteger("IsLink")==0) {
						String itemGUID = ((ContentValues)resultList.get(0)).getAsString("PhotoGuid").toUpperCase();		
						albumActivity.currentItem.url = "http://imgcdn.service.example/" + itemGUID.substring(0,1) + "/" + itemGUID;					
						albumActivity.currentItem.url = albumActivity.currentItem.url + "." + ((ContentValues)resultList.get(0)).getAsString("FileType");
					}
						
					albumActivity.currentItem.latitude = -1;
					albumActivity.currentItem.longitude = -1;
					
					// Clearing the bitmap keeps an image from an earlier photo off the posted
					// item.
					albumActivity.currentItem.bitmap = null;
						
					albumActivity.currentItem.sortIndex = -1;
    			}    			
    			
				Bundle bundle = new Bundle();
				bundle.putParcelable("photodetail", albumActivity.currentItem);
				
				// Send the result back to the activity
				Message msg1 = albumActivity.handler.obtainMessage();					
				msg1.setData(bundle);
				msg1.what = 50400;
				albumActivity.handler.sendMessage(msg1);
    			
    			break;
    		}    		    		
    		    		
    		break;
    		
    	// Map points: each parsed row becomes a PlaceObject. The reply carries the row count and
    	// the list, and it is sent even when there are zero rows.
    	case 50200:
    		// get map points by photo guid
    		
    		photoguid = msg.getData().getString("photoguid");
    		
    		if (!"".equals(photoguid)) {
    			try {    				
    				Resources r = myContext.getResources();
    				if (r != null)
    				{
    					urlString = r.getString(R.string.web_service_url);
    				}
    				else
    				{
    					urlString = "http://m.service.example/";
    				}
    				
    				urlString = urlString + "handler.ashx";    			
    				
    				String s = HttpUtil.fetchText(urlString, "meth=getpointsbyitemguid&itemguid=" + photoguid);
    				
    				
    				resultList = MapDataParser.parseMapPoints(s, myContext, new FavesDatabaseHelper(myContext, "MapDataDB", null, 2));
    				
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    				// As in the detail case, an exception ends the case without a reply.
    				break;
    			}
    			
    			int rCount = resultList != null  ? resultList.size() : 0;
    			ArrayList placeList =  new ArrayList();	
    			
    			for (i=0; i < rCount; i++)
    			{
    				PlaceObject newPlace = new PlaceObject();  
    								
    				newPlace.itemGuid = ((ContentValues)resultList.get(i)).getAsString("PointGuid");
    				newPlace.itemId =  ((ContentValues)resultList.get(i)).getAsInteger("PlaceId"); 
    				newPlace.title =  ((ContentValues)resultList.get(i)).getAsString("Title");   					
    				newPlace.description =  ((ContentValues)resultList.get(i)).getAsString("Memo"); 
    				newPlace.imageUrl =  ((ContentValues)resultList.get(i)).getAsString("CoverImage"); 
    				newPlace.isPublic =  ((ContentValues)resultList.get(i)).getAsInteger("IsPublic");   				
    				newPlace.address =  ((ContentValues)resultList.get(i)).getAsString("Address");	
    				newPlace.photoCount =  ((ContentValues)resultList.get(i)).getAsInteger("ItemCount");
    				newPlace.ownerGuid =  ((ContentValues)resultList.get(i)).getAsString("OwnerGuid");
    				newPlace.latitude =  ((ContentValues)resultList.get(i)).getAsDouble("Lat");
    				newPlace.longitude =  ((ContentValues)resultList.get(i)).getAsDouble("Lng"); 
    				newPlace.type =  ((ContentValues)resultList.get(i)).getAsInteger("PointType");
    				newPlace.createTime =  ((ContentValues)resultList.get(i)).getAsString("DateCreated");   			
    				newPlace.ownerName =  ((ContentValues)resultList.get(i)).getAsString("NickName");
    				newPlace.zoom = ((ContentValues)resultList.get(i)).getAsInteger("UserZoomLevel");
    				newPlace.commentCount = ((ContentValues)resultList.get(i)).getAsInteger("NoOfCmmt");	
    				placeList.add(newPlace);
    			}	
    			
    			if (placeList!= null)
        		{
        			Bundle bundle = new Bundle();
        			bundle.putInt("return_count", rCount);
        			bundle.putParcelableArrayList("placelist", placeList);
        			
        			msg = albumActivity.handler.obtainMessage();					
        			msg.setData(bundle);
        			msg.what = 50500;
        			albumActivity.handler.sendMessage(msg);
        		}
    		}
    		
    			 
    		break;
    		
    	// Related albums: each row becomes a PhotoAlbum, and the list goes back under palbumlist
    	// without a count.
    	case 50300:
    		
    		// get albums by photo guid
    		photoguid = msg.getData().getString("photoguid");
    		
    		if (!"".equals(photoguid)) {
    			try {    				
    				Resources r = myContext.getResources();
    				if (r != null)
    				{
    					urlString = r.getString(R.string.web_service_url);
    				}
    				else
    				{
    					urlString = "http://m.service.example/";
    				}
    				
    				urlString = urlString + "handler.ashx";    			
    				
    				String s = HttpUtil.fetchText(urlString, "meth=GetRelatedAlbumsByPhoto&PhotoGuid=" + photoguid);
    				
    				
    				albumList = MapDataParser.parseAlbums(s, myContext, new FavesDatabaseHelper(myContext, "MapDataDB", null, 2));
    				
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    				break;
    			}
    			
    			int rCount = albumList.size();
    			ArrayList resultList =  new ArrayList();
    			
    			for (i=0; i<rCount; i++)
    			{
    				PhotoAlbum newAlbum = new PhotoAlbum();
    				  				
    				newAlbum.albumId =  ((ContentValues)albumList.get(i)).getAsInteger("AlbumId"); 
    				newAlbum.title =  ((ContentValues)albumList.get(i)).getAsString("AlbumName");    				
    				newAlbum.albumGuid = ((ContentValues)albumList.get(i)).getAsString("AlbumGuid");    				
    				newAlbum.note =  ((ContentValues)albumList.get(i)).getAsString("AlbumDesc");    							
    				newAlbum.isPublic =  ((ContentValues)albumList.get(i)).getAsInteger("IsPublic");	    				
    				newAlbum.coverUrl = ((ContentValues)albumList.get(i)).getAsString("AlbumImageFile");
    				newAlbum.createdTime = ((ContentValues)albumList.get(i)).getAsString("DateCreated");
    				newAlbum.modifiedTime = ((ContentValues)albumList.get(i)).getAsString("DateModified");
    				newAlbum.ownerName = ((ContentValues)albumList.get(i)).getAsString("NickName");    				    				
    				newAlbum.photo = ((ContentValues)albumList.get(i)).getAsString("Photo");
    				newAlbum.photoCount = ((ContentValues)albumList.get(i)).getAsInteger("NoOfPhotos");
    				resultList.add(newAlbum);
    			}
    			   			
				b = new Bundle();
				b.putParcelableArrayList("palbumlist", resultList);
				
				// Send the result back to the activity
				Message msg1 = albumActivity.handler.obtainMessage();					
				msg1.setData(b);
				msg1.what = 50600;
				albumActivity.handler.sendMessage(msg1);
    		}
    		
    		break;
    		
    	// Comments: fetches the photo's comments with fixed paging arguments and returns them with
    	// their count.
    	case 101010:
    		// get comments for photo
    		photoguid = msg.getData().getString("photoguid");
    		
    		if (!"".equals(photoguid)) {   	    		
    			try {    				
    				Resources r = myContext.getResources();
    				if (r != null)
    				{
    					urlString = r.getString(R.string.web_service_url);
    				}
    				else
    				{
    					urlString = "http://m.service.example/";
    				}
    				
    				urlString = urlString + "handler.ashx";    			
    				    				    				    				
    				String s = HttpUtil.fetchText(urlString, "meth=GetCmmtByObjectId&objectid=" + photoguid + "&objecttype=photo&StartID=15000000&Direction=1&nCount=3");
    				
    				
    				commentList = MapDataParser.parseObjectComments(s, myContext, new FavesDatabaseHelper(myContext, "MapDataDB", null, 2));
    				
    			}
    			catch (Exception e) {
    				// Unlike the other text cases, this catch does not break. A reply is still
    				// posted, built from whatever commentList holds; null gives a count of zero.
    				Log.e("Error", String.valueOf(e.getMessage()));
    				e.printStackTrace();
        		}
    			
    			int rCount = commentList != null  ? commentList.size() : 0;
    			ArrayList resultList =  new ArrayList();	
    			
    			for (i=0; i < rCount; i++)
    			{
    				CommentObject localAttr = new CommentObject();

    				localAttr.commentGuid = ((ContentValues)commentList.get(i)).getAsString("CommentGuid");    				
    				localAttr.objectGuid = ((ContentValues)commentList.get(i)).getAsString("ObjectGuid");
    				localAttr.objectType = ((ContentValues)commentList.get(i)).getAsString("ObjectType");
    				localAttr.memo =  ((ContentValues)commentList.get(i)).getAsString("Memo");
    				localAttr.ownerGuid = ((ContentValues)commentList.get(i)).getAsString("OwnerGuid");
    				localAttr.nickName = ((ContentValues)commentList.get(i)).getAsString("NickName");
    				localAttr.dateCreated = ((ContentValues)commentList.get(i)).getAsString("DateCreated");    				
    				    				    				
    				resultList.add(localAttr);    				
    			}
    			    			
    			if (resultList!= null)
        		{
        			Bundle bundle = new Bundle();
        			bundle.putInt("return_count", rCount);
        			bundle.putParcelableArrayList("commentlist", resultList);
        			
        			msg = albumActivity.handler.obtainMessage();					
        			msg.setData(bundle);
        			msg.what = 101011;
        			albumActivity.handler.sendMessage(msg);
        		}
    		}
    		    		
    		break;
    		
    	// Full photo: downloads the bitmap at photourl and scales it to the screen width.
    	case 2222:
    		// load full photo from url    		    		
    		String webUrl = msg.getData().getString("photourl");
    		Bitmap loadMap = null;
    		Bitmap imageBitmap = null;
    		    		    		
    		try {    			
    			loadMap = HttpUtil.fetchBitmap(webUrl);
    			
    			if (loadMap == null) {
    				// A null download returns with no reply at all, while an IOException below
    				// still posts a reply whose bitmap is null.
    				return;
    			}
    			
    			if (loadMap!=null)
    			{
    				// Scaling uses the activity's screenWidth, which is read here on the worker
    				// thread.
    				imageBitmap = BrowsePhotoInAlbum.scaleBitmapToWidth(loadMap, albumActivity.screenWidth);
    			}
    		}  		
    		catch (IOException e) {
    			Log.e("Error", String.valueOf(e.getMessage()));
    			e.printStackTrace();
    		}
    		
    		Bundle mapDataBundle = new Bundle(); 
			// The reply item carries only the URL and the scaled bitmap; identity fields are null
			// or empty and index is -1.
			PhotoItem mapdata = new PhotoItem();
    		
			mapdata.url = webUrl;	
			mapdata.photoGuid = null;	
			mapdata.pointGuid = null;
			mapdata.index = -1;
			mapdata.placeGuid = null;
			mapdata.itemType = "";
			mapdata.title = "";
			mapdata.bitmap = imageBitmap;
			mapdata.status = 0;
			
			mapDataBundle.putParcelable("photo", mapdata);					
    		
    		Message msg2 = albumActivity.handler.obtainMessage();					
			msg2.setData(mapDataBundle);
			msg2.what = 22222;
			albumActivity.handler.sendMessage(msg2);
    		
    		break;
    	}  

    }

    
}
