/*
 * Turns placemark edits and lookups into requests to the handler.ashx endpoint and reports the
 * outcomes to the activity's UI handler. It is created inside PlacemarkWorkerThread.run after
 * Looper.prepare, so handleMessage runs on that worker thread, not on the UI thread. handleMessage
 * switches on msg.what and reads its parameters from the message Bundle or from placemarker
 * fields. It then calls one of the private request helpers and, in most cases, replies with a new
 * code on placemarker.uiHandler. Shared state lives in placemarker: pointGuid and draftPointGuid
 * choose between the published and draft endpoints, and case 50120 rewrites them along with
 * placeObject.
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

import com.lurencun.android.system.ActivityUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

class PlacemarkMessageHandler2 extends Handler
	{
		public boolean busy = false;
		public boolean cancelled = false;
		
		/**
		 * The activity this handler serves: the cases read its GUIDs, coordinates and cover image,
		 * write place details back into it, and post replies through its uiHandler.
		 */
		final NewPlacemarker placemarker;
		/**
		 * Holds the place rows parsed by the latest 50120 lookup; each lookup replaces it, and
		 * only the first row is copied into placeObject.
		 */
		private ArrayList rows = null;
		private ArrayList cachedRows = null;
		
		public PlacemarkMessageHandler2(NewPlacemarker context)
		{
			super();
			placemarker = context;			
			cancelled = false;
		}
		/**
		 * Sends meth=delplace for owner o and place p, and logs the reply text under tag PIN. As
		 * in the other helpers, o and p go into the body unencoded, exceptions are printed and
		 * swallowed, and true is returned whatever the outcome.
		 */
		private boolean deletePlace(String o,String p)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=delplace&uid="+ o + "&pid=" + p;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		/**
		 * Deletes one item of a published place; only the item guid ig identifies the item in the
		 * body, so the item type that case 80031 passes is not sent.
		 */
		private boolean deletePlaceItem(String o,String p,String ig, String ig2)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=delplaceitembyid&uid="+ o + "&pid=" + p + "&itemguid=" + ig;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		/**
		 * Updates an item's type and note on a published place. The note is URL-encoded with the
		 * platform default charset; a null note makes URLEncoder throw, which is caught, so no
		 * request is sent.
		 */
		private boolean updatePlaceItem(String o,String p,String ig, String ig2, String note)
		{
			try
			{
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=updateplaceitem&uid="+ o + "&pid=" + p +
				"&itemguid=" + ig + "&itemtp=" + ig2 +"&note=" + URLEncoder.encode(note) ;
				HttpUtil.fetchText(url, postBody);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}

		/**
		 * Sends the full place record. Coordinates go through Double.toString, so 31.5 becomes
		 * "31.5"; zoom and the public flag go as plain numbers. Address and title are URL-encoded,
		 * while img, the cover image URL, is appended unencoded.
		 */
		private boolean updatePlaceDetail(String o,String p,String t, String a,
				String img, double lat, double lng, int nLevel, short shAuth)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=updateplace_app&uid="+ o + "&lat=" + Double.toString(lat) + "&lng=" + Double.toString(lng) +
				"&addr=" + URLEncoder.encode(a) +
				"&pid="+p + "&title=" + URLEncoder.encode(t) + "&zm=" + Integer.toString(nLevel) +
				"&ispub=" + Short.toString(shAuth) + "&img=" + img;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return true;
		}
		
		/**
		 * Adds an item at position nIndex to a published place; t is sent as itemguid, a as
		 * itemtp, and the note is URL-encoded.
		 */
		private boolean newPlaceItem(String o,String p,String t, String a,
				 String note, int nIndex)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				
				url = "http://m.placemarks.example/" + url;
				
				String debug = new StringBuilder(url)
				.append("?meth=newplaceitem&uid=")
				.append(o)
				.append("&pid=")
				.append(p)
				.append("&itemguid=")
				.append(t)
				.append("&itemtp=")
				.append(a)
				.append("&idx=")
				.append(nIndex)
				.append("&note=")
				.append(URLEncoder.encode(note)).toString();
				
				
				String postBody = "meth=newplaceitem&uid="+ o + "&pid=" + p + "&itemguid=" + t + "&itemtp=" + a + 
				"&idx=" + nIndex + "&note=" + URLEncoder.encode(note) ;
				result = HttpUtil.fetchText(url, postBody);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return true;
		}
		/**
		 * Draft counterpart of deletePlace: same body fields, but with the delplace_draft method.
		 */
		private boolean deleteDraftPlace(String o,String p)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=delplace_draft&uid="+ o + "&pid=" + p ;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		/**
		 * Deletes a draft item by guid; itemtp is accepted but does not appear in the body.
		 */
		private boolean deleteDraftPlaceItem(String o,String p, String ig, String itemtp)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=delplaceitembyid_draft&uid="+ o + "&pid=" + p + "&itemguid="+ ig ;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		/**
		 * Draft counterpart of updatePlaceItem, with the same encoding of the note.
		 */
		private boolean updateDraftPlaceItem(String o,String p,String ig, String ig2, String note)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=updateplaceitem_draft&uid="+ o + "&pid=" + p +
				"&itemguid=" + ig + "&itemtp=" + ig2 +"&note=" + URLEncoder.encode(note) ;
				result = HttpUtil.fetchText(url, postBody);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		/**
		 * Draft counterpart of newPlaceItem; t and a become itemguid and itemtp, and nIndex
		 * becomes idx.
		 */
		private boolean newDraftPlaceItem(String o,String p,String t, String a,
				 String note, int nIndex)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=newplaceitem_draft&uid="+ o + "&pid=" + p + "&itemguid=" + t + "&itemtp=" + a + 
				"&idx=" + nIndex + "&note=" + URLEncoder.encode(note)  ;
				result = HttpUtil.fetchText(url, postBody);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return true;
		}
		
		/**
		 * Moves a draft item one step up. The body carries idx=-1 as a fixed value, so the
		 * direction comes only from the method name; h is not sent.
		 */
		private boolean moveUpDraftItem(String o, String p, String t, String h)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=mvupplaceitem_draft&uid="+ o + "&pid=" + p + "&itemguid="+t + "&idx=" + -1;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		
		/**
		 * Published-place version of moveUpDraftItem, with the same fixed idx=-1.
		 */
		private boolean moveUpItem(String o, String p, String t, String h)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=mvupplaceitem&uid="+ o + "&pid=" + p + "&itemguid="+t + "&idx=" + -1;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}

		/**
		 * Moves a draft item down; it mirrors moveUpDraftItem except for the method name.
		 */
		private boolean moveDownDraftItem(String o, String p, String t, String h)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=mvdownplaceitem_draft&uid="+ o + "&pid=" + p + "&itemguid="+t + "&idx=" + -1;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		
		/**
		 * Published-place version of moveDownDraftItem.
		 */
		private boolean moveDownItem(String o, String p, String t, String h)
		{
			try
			{
				String result = "";
				String url = "handler.ashx";
				url = "http://m.placemarks.example/" + url;
				String postBody = "meth=mvdownplaceitem&uid="+ o + "&pid=" + p + "&itemguid="+t + "&idx=" + -1;
				result = HttpUtil.fetchText(url, postBody);
				Log.v("PIN",result);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return true;
		}
		
		
		@Override
		public void handleMessage(Message msg)
		{
			// Stays null unless case 50120 obtains the application object; only that case reads
			// it.
			GlobalCache cache = null;
			// ctx is read before the switch, so placemarker.localImageThread must be non-null for
			// every incoming code; otherwise the exception escapes handleMessage uncaught.
			Context ctx = placemarker.localImageThread.getContext();
			switch (msg.what)
			{
				// Downloads a cover image, scales it to the screen, and hands it to the UI as a
				// PhotoItem under reply 22252.
				case 2252:
					PhotoItem placephoto;
					
				String strImgUrl = msg.getData().getString("coverimageurl");			
				Bitmap	bmp=null;
				
				try {
					
					bmp = HttpUtil.fetchBitmap(strImgUrl);
					// A null download breaks out of the switch, so no 22252 reply is sent. An
					// IOException instead leaves bmp null, and the reply still goes out.
					if (bmp == null) break;
					if (bmp != null){

						// The size grows in whole steps of 70 because of integer division: a 480
						// px screen keeps 70, 720 px gives (720/500)*70 = 70, and 1080 px gives
						// 2*70 = 140.
						int targetSize  = 70;
						if (placemarker.screenWidth >= 500)
						{
							targetSize = (placemarker.screenWidth / 500) * 70;
						}
						bmp = NewPlacemarker.scaleBitmap(bmp,targetSize);	
					}						
				} catch (IOException e) {

					Log.e("Error", String.valueOf(e.getMessage()));
					e.printStackTrace();
					bmp = null;
				}					
				try
				{
					Message msg2;
					Bundle b2 =  new Bundle();					
					
					// Only url and bitmap come from this download; the other fields get fixed
					// values (index -1, status 0, empty photo and owner).
					placephoto = new PhotoItem();
					placephoto.url = strImgUrl;
					placephoto.description=null;
					placephoto.nickName=null;
					placephoto.index=-1;
					placephoto.placeGuid=null;
					placephoto.photo="";
					placephoto.ownerGuid="";
					placephoto.bitmap=bmp;
					placephoto.status=0;
					b2.putParcelable("photo", placephoto);
					
					msg2=placemarker.uiHandler.obtainMessage();
					msg2.setData(b2);
					msg2.what=22252;
					placemarker.uiHandler.sendMessage(msg2);
				}
				catch (Exception e) 
				{
				
					e.printStackTrace();
				}
							
				break;
						
			// Adds a new item; a tp equal to point_draft, in any letter case, selects the draft
			// endpoint. A missing tp throws a NullPointerException, which is caught and printed,
			// and then no 10014 reply goes out.
			case 10013:
				try
				{
					Bundle b = msg.getData();
					int nIndex = b.getInt("idx");
					String userGuid = b.getString("userguid");
					String pointGuid = b.getString("pointguid");
					String tp = b.getString("tp");
					String itemTp = b.getString("itemtp");
					String note = b.getString("note");
					String itemGuidDt = b.getString("itemguid_dt");
					b.getString("itemguid_op");
					String itemGuidClicked = b.getString("itemguid_clicked");
					if (tp.equalsIgnoreCase("point_draft"))
					{
						newDraftPlaceItem(userGuid, pointGuid, itemGuidDt, itemTp, note, nIndex);
					}
					else
					{
						newPlaceItem(userGuid, pointGuid, itemGuidDt, itemTp, note, nIndex);
					}
					// The reply's itemguid_dt and itemguid_op are copied from placemarker fields
					// rather than from the incoming bundle, so the UI gets whatever those fields
					// hold at this moment.
					Message msg2 = placemarker.uiHandler.obtainMessage();
					msg2.what = 10014;
					Bundle b2 = msg2.getData();
					b2.putString("pointguid", pointGuid);
					b2.putString("itemguid_clicked", itemGuidClicked);
					b2.putString("itemguid_dt", placemarker.itemGuidDt);
					b2.putString("itemguid_op", placemarker.itemGuidOp);
					b2.putString("note", note);
					msg2.setData(b2);
					placemarker.uiHandler.sendMessage(msg2);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			// Both codes update an existing item's note through the same path and reply with
			// 10016; the tp check and its null behaviour match case 10013.
			case 10015:
			case 10019:
				try
				{
					Bundle b = msg.getData();
					b.getInt("idx");
					String userGuid = b.getString("userguid");
					String pointGuid = b.getString("pointguid");
					String tp = b.getString("tp");
					String itemTp = b.getString("itemtp");
					String note = b.getString("note");
					String itemGuidClicked = b.getString("itemguid_clicked");
					if (tp.equalsIgnoreCase("point_draft"))
					{
						updateDraftPlaceItem(userGuid, pointGuid, itemGuidClicked, itemTp, note);
					}
					else
					{
						updatePlaceItem(userGuid, pointGuid, itemGuidClicked, itemTp, note);
					}
					Message msg2 = placemarker.uiHandler.obtainMessage();
					msg2.what = 10016;
					Bundle b2 = msg2.getData();
					b2.putString("pointguid", pointGuid);
					b2.putString("itemguid_clicked", itemGuidClicked);
					b2.putString("itemguid_dt", placemarker.itemGuidDt);
					b2.putString("itemguid_op", placemarker.itemGuidOp);
					b2.putString("note", note);
					msg2.setData(b2);
					placemarker.uiHandler.sendMessage(msg2);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			// Loads the place shown on the page, copies its first row into
			// placemarker.placeObject, then replies with 50420.
			case 50120:
				{
					String rootUrl = "";
					try
					{
						// An empty placeguid leaves the switch before any request, and no reply is
						// sent.
						if (msg.getData().getString("placeguid").equalsIgnoreCase(""))
						{
							break;
						}
						Resources resources = ctx.getResources();
						// The root URL comes from a string resource when resources are available,
						// and falls back to the fixed host otherwise.
						rootUrl = resources != null ? resources.getString(2131165316) : "http://m.placemarks.example/";
						// The application object, cast to GlobalCache, supplies the login state
						// checked below.
						cache = (GlobalCache) placemarker.getApplication();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					try
					{
						String postBody;
						// pageMode 0 initialises a new pin page for the draft guid; any other mode
						// fetches the detail of the published point.
						if (placemarker.pageMode == 0)
						{
							postBody = "meth=initnewpinpg&pointguid=" + placemarker.draftPointGuid;
						}
						else
						{
							postBody = "meth=getpointdetailbypointguid&pointguid=" + placemarker.pointGuid;
						}
						// signed-in users also get their own relation to the place
						if (cache != null && cache.isLoggedIn())
						{
							postBody = postBody + "&userguid=" + cache.getUserId();
						}
						// Parses the reply into ContentValues rows, building a new
						// FavesDatabaseHelper for MapDataDB on each lookup.
						rows = MapDataParser.parsePlaces(HttpUtil.fetchText(rootUrl + "handler.ashx", postBody), ctx, new FavesDatabaseHelper(ctx, "MapDataDB", null, 2));
						// Fields are copied only when at least one row came back and placeObject
						// exists. getAsDouble yields null for a missing Lat or Lng; the
						// doubleValue check below then throws, the exception is caught, and the
						// 50420 reply is skipped.
						if ((rows != null ? rows.size() : 0) > 0 && placemarker.placeObject != null)
						{
							ContentValues row = (ContentValues) rows.get(0);
							placemarker.placeObject.itemId = -1;
							placemarker.placeObject.latitude = row.getAsDouble("Lat");
							placemarker.placeObject.longitude = row.getAsDouble("Lng");
							placemarker.placeObject.itemGuid = row.getAsString("PlaceGuid");
							// a place without coordinates is still a draft
							if (placemarker.placeObject.latitude.doubleValue() == 0.0 && placemarker.placeObject.longitude.doubleValue() == 0.0)
							{
								// This choice decides which endpoints cases 80031 to 80044 use,
								// since they prefer a non-empty pointGuid over draftPointGuid. For
								// example, Lat 0.0 and Lng 0.0 store the guid as draftPointGuid
								// and clear pointGuid.
								placemarker.draftPointGuid = placemarker.placeObject.itemGuid;
								placemarker.pointGuid = "";
							}
							else
							{
								placemarker.pointGuid = placemarker.placeObject.itemGuid;
								placemarker.draftPointGuid = "";
							}
							placemarker.placeObject.title = row.getAsString("Title");
							placemarker.placeObject.description = row.getAsString("Memo");
							placemarker.placeObject.imageUrl = row.getAsString("CoverImage");
							// coverImage keeps its previous value when the row has no CoverImage.
							if (placemarker.placeObject.imageUrl != null)
							{
								placemarker.coverImage = placemarker.placeObject.imageUrl;
							}
							placemarker.placeObject.address = row.getAsString("Address");
							placemarker.placeObject.photoCount = row.getAsInteger("ItemCount");
							placemarker.placeObject.ownerGuid = row.getAsString("OwnerGuid");
							placemarker.placeObject.ownerName = row.getAsString("NickName");
							placemarker.placeObject.photo = row.getAsString("Photo");
							placemarker.placeObject.zoom = row.getAsInteger("UserZoomLevel");
							placemarker.placeObject.createTime = row.getAsString("DateCreated");
							placemarker.placeObject.commentCount = row.getAsInteger("NoOfCmmt");
							placemarker.placeObject.favoriteGuid = row.getAsString("FavGuid");
						}
						// The 50420 reply is also sent when no row came back; it then carries
						// placeObject unchanged, or null if placeObject was never set.
						Bundle b2 = new Bundle();
						b2.putParcelable("placedetail", placemarker.placeObject);
						Message msg2 = placemarker.uiHandler.obtainMessage();
						msg2.setData(b2);
						msg2.what = 50420;
						placemarker.uiHandler.sendMessage(msg2);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				break;
			// Deletes an item of the current place, which comes from placemarker and not from the
			// message. A null pointGuid counts as set, because "".equals(null) is false. With both
			// guids empty no request is made, but the 80034 reply still goes out.
			case 80031:
				{
					Bundle b = msg.getData();
					String title1 = b.getString("itemguid");
					String address = b.getString("itemtype");
					if (!"".equals(placemarker.pointGuid))
					{
						deletePlaceItem(placemarker.userGuid, placemarker.pointGuid, title1, address);
					}
					else if ("".equals(placemarker.pointGuid) && !"".equals(placemarker.draftPointGuid))
					{
						deleteDraftPlaceItem(placemarker.userGuid, placemarker.draftPointGuid, title1, address);
					}
					{
						Message msg2;
						Bundle b2;
			    		msg2=placemarker.uiHandler.obtainMessage();	
 			    		msg2.what=80034;
 			    		try
 			    		{
						b2 = msg2.getData();
						b2.putString("itemguid", title1);
						b2.putString("itemtype", address);
						msg2.setData(b2);
						placemarker.uiHandler.sendMessage(msg2);
 			    		}
 			    		catch(Exception ex)
 			    		{
 			    			ex.printStackTrace();
 			    		}
					}
				}
				break;
			// Moves an item up, using the same place selection as case 80031, and replies with
			// 80035.
			case 80032:
				{
					Bundle b = msg.getData();
					String title1 = b.getString("itemguid");
					String address = b.getString("itemtype");
					if (!"".equals(placemarker.pointGuid))
					{
						moveUpItem(placemarker.userGuid, placemarker.pointGuid, title1, address);
					}
					else if ("".equals(placemarker.pointGuid) && !"".equals(placemarker.draftPointGuid))
					{
						moveUpDraftItem(placemarker.userGuid, placemarker.draftPointGuid, title1, address);
					}
					{
						Message msg2;
						Bundle b2;
			    		msg2=placemarker.uiHandler.obtainMessage();	
 			    		msg2.what=80035;
 			    		try
 			    		{
						b2 = msg2.getData();
						b2.putString("itemguid", title1);
						b2.putString("itemtype", address);
						msg2.setData(b2);
						placemarker.uiHandler.sendMessage(msg2);
 			    		}
 			    		catch(Exception ex)
 			    		{
 			    			ex.printStackTrace();
 			    		}
					}
				}
				break;
				
			// Moves an item down, using the same place selection as case 80031, and replies with
			// 80036.
			case 80033:
				{
					Bundle b = msg.getData();
					String h = b.getString("itemguid");
					String address = b.getString("itemtype");
					if (!"".equals(placemarker.pointGuid))
					{
						moveDownItem(placemarker.userGuid, placemarker.pointGuid, h, address);
					}
					else if ("".equals(placemarker.pointGuid) && !"".equals(placemarker.draftPointGuid))
					{
						moveDownDraftItem(placemarker.userGuid, placemarker.draftPointGuid, h, address);
					}
					{
						Message msg2;
						Bundle b2;
			    		msg2=placemarker.uiHandler.obtainMessage();	
 			    		msg2.what=80036;
 			    		try
 			    		{
						b2 = msg2.getData();
						b2.putString("itemguid", h);
						b2.putString("itemtype", address);
						msg2.setData(b2);
						placemarker.uiHandler.sendMessage(msg2);
 			    		}
 			    		catch(Exception ex)
 			    		{
 			    			ex.printStackTrace();
 			    		}
					}
				}
				break;
			// Deletes the whole current place; the message's pointguid is read, but the guids
			// actually used come from placemarker.
			case 80040:
				{
					msg.getData().getString("pointguid");
					if (!"".equals(placemarker.pointGuid))
					{
						deletePlace(placemarker.userGuid, placemarker.pointGuid);
					}
					else if ("".equals(placemarker.pointGuid) && !"".equals(placemarker.draftPointGuid))
					{
						deleteDraftPlace(placemarker.userGuid, placemarker.draftPointGuid);
					}
					{
						Message msg2;
						Bundle b2;
			    		msg2=placemarker.uiHandler.obtainMessage();	
 			    		msg2.what=80041;
 			    		try
 			    		{
						b2 = msg2.getData();
						// For a draft place pointGuid is empty, so the 80041 reply carries an
						// empty string.
						b2.putString("pointguid", placemarker.pointGuid);
						msg2.setData(b2);
						placemarker.uiHandler.sendMessage(msg2);
 			    		}
 			    		catch(Exception ex)
 			    		{
 			    			ex.printStackTrace();
 			    		}
					}
				}
				break;
			// Saves title and address together with placemarker's cover image, coordinates, zoom
			// and public flag. Only a published place triggers a request, and the 80043 reply goes
			// out either way.
			case 80042:
				{
					Bundle b = msg.getData();
					b.getString("pointguid");
					
					String title1 = b.getString("title");
					String address = b.getString("address");
					if (!"".equals(placemarker.pointGuid))
					{
						updatePlaceDetail(placemarker.userGuid, placemarker.pointGuid, title1, address,
								placemarker.coverImage, placemarker.lat, placemarker.lng, placemarker.zoom, placemarker.isPublic);
					}
					else if ("".equals(placemarker.pointGuid) && !"".equals(placemarker.draftPointGuid))
					{
						
					}

					{
						Message msg2;
						Bundle b2;
			    		msg2=placemarker.uiHandler.obtainMessage();	
 			    		msg2.what=80043;
 			    		try
 			    		{
						b2 = msg2.getData();
						b2.putString("pointguid", placemarker.pointGuid);
						msg2.setData(b2);
						placemarker.uiHandler.sendMessage(msg2);
 			    		}
 			    		catch(Exception ex)
 			    		{
 			    			ex.printStackTrace();
 			    		}
					}
				}
				break;
			// Same save as case 80042, replying with 80045 instead.
			case 80044:
				{
					Bundle b = msg.getData();
					b.getString("pointguid");
					
					String title1 = b.getString("title");
					String address = b.getString("address");
					if (!"".equals(placemarker.pointGuid))
					{
						updatePlaceDetail(placemarker.userGuid, placemarker.pointGuid, title1, address,
								placemarker.coverImage, placemarker.lat, placemarker.lng, placemarker.zoom, placemarker.isPublic);
					}

					{
						Message msg2;
						Bundle b2;
			    		msg2=placemarker.uiHandler.obtainMessage();	
 			    		msg2.what=80045;
 			    		try
 			    		{
						b2 = msg2.getData();
						b2.putString("pointguid", placemarker.pointGuid);
						msg2.setData(b2);
						placemarker.uiHandler.sendMessage(msg2);
 			    		}
 			    		catch(Exception ex)
 			    		{
 			    			ex.printStackTrace();
 			    		}
					}
				}
				break;
			// Sets the cover image using the "url" that CacheImageClickListener places in an 80050
			// message; the local file name is read but not used.
			case 80050:
				try
				{
					Bundle b = msg.getData();
					String imageUrl = b.getString("url");
					b.getString("localcache_filename");
					// The cover URL is the image URL with "!600" appended, so photo.jpg is sent as
					// photo.jpg!600, without encoding.
					String coverUrl = imageUrl + "!600";
					// pageMode 0 posts to the draft endpoint with draftPointGuid; other modes use
					// pointGuid.
					if (placemarker.pageMode == 0)
					{
						HttpUtil.fetchText("http://m.placemarks.example/" + "handler.ashx",
								"meth=addptimg_draft&owid=" + placemarker.userGuid + "&pid=" + placemarker.draftPointGuid + "&src_img=" + coverUrl);
					}
					else
					{
						HttpUtil.fetchText("http://m.placemarks.example/" + "handler.ashx",
								"meth=addptimg&owid=" + placemarker.userGuid + "&pid=" + placemarker.pointGuid + "&src_img=" + coverUrl);
					}
					// The flag is set only if the request call returned without throwing; the
					// server reply is not inspected before a fixed message is shown.
					placemarker.fSetCoverImage = true;
					ActivityUtil.show(placemarker, "\u6210\u529f\u8bbe\u7f6e\u5c01\u9762\u56fe!");
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			// Both codes rename an item. The bundle's title is sent as the note through the update
			// helpers and comes back as "note" in the 80053 reply; tp selects draft or published
			// as in case 10013.
			case 80051:
			case 80052:
				try
				{
					Bundle b = msg.getData();
					b.getInt("idx");
					String userGuid = b.getString("userguid");
					String pointGuid = b.getString("pointguid");
					String tp = b.getString("tp");
					String itemTp = b.getString("itemtp");
					String title1 = b.getString("title");
					String itemGuidClicked = b.getString("itemguid_clicked");
					if (tp.equalsIgnoreCase("point_draft"))
					{
						updateDraftPlaceItem(userGuid, pointGuid, itemGuidClicked, itemTp, title1);
					}
					else
					{
						updatePlaceItem(userGuid, pointGuid, itemGuidClicked, itemTp, title1);
					}
					Message msg2 = placemarker.uiHandler.obtainMessage();
					msg2.what = 80053;
					Bundle b2 = msg2.getData();
					b2.putString("pointguid", pointGuid);
					b2.putString("itemguid_clicked", itemGuidClicked);
					b2.putString("itemguid_dt", placemarker.itemGuidDt);
					b2.putString("itemguid_op", placemarker.itemGuidOp);
					b2.putString("note", title1);
					msg2.setData(b2);
					placemarker.uiHandler.sendMessage(msg2);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				break;
            // Any other code is ignored, and no reply is sent.
            default:
            	break;
			}
		}    	
    }
