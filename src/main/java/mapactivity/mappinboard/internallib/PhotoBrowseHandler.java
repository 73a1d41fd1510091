/*
 * Turns numbered messages into work on the shared BrowsePhotoInAlbum. It caches worker-thread
 * handlers as each reports ready and sends photo-guid requests to them. It moves between photos by
 * restarting the activity. It builds the description, place, album and comment rows from the
 * parcelable lists posted back to it. The state these cases share lives in album fields that
 * several cases both read and write; for example photoIndex is set by both the place and the
 * comment cases, so whichever arrives last wins. Requests to the list worker go through
 * localListWorker, so the ready message for that thread has to come first.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class PhotoBrowseHandler extends Handler {

	boolean flagOne=false;
	boolean flagTwo=false;
	boolean flagThree=false;
	boolean flagFour=false;
	boolean flagFive=false;
	boolean flagSix=false;
	boolean flagSeven=false;
	boolean flagEight=false;
	boolean flagNine=false;
	
	final BrowsePhotoInAlbum album;
	PhotoBrowseHandler(BrowsePhotoInAlbum albumGallery) {
		this.album=albumGallery;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.what selects the action; any code not listed falls to default and is dropped.
		switch(msg.what) {
		case 0: {
			// msg.obj names the worker thread that has just become ready. The list-thread branch
			// runs on into the 50100 request below, while the single-photo branch stops at its own
			// break.
			String target=(String) msg.obj;
			if (target=="LocalImgList_thread") {
				if (album.localListWorker == null) {
					// The worker's handler is fetched once and cached, and later messages reuse
					// it.
					album.localListWorker = album.localListThread.getHandler();
				}
			} else if (target=="singlephoto_thread") {
				if (album.singlePhotoWorker == null) {
					album.singlePhotoWorker = album.singlePhotoThread.getHandler();
				}

				// Setting ready lets later detail messages (50400) go on to request the full
				// photo from this worker.
				if (album.singlePhotoWorker != null)
					album.singlePhotoWorker.ready = true;
				break;
			}

			// Asks the list worker for the photo identified by photoUrl. The request is skipped
			// silently while that worker is still null, and it is also sent for any other thread
			// name once the worker is cached.
			Bundle params = new Bundle();
			params.putString("photoguid", album.photoUrl);
			if (album.localListWorker != null) {
				Message message = album.localListWorker
						.obtainMessage();
				message.setData(params);
				message.what = 50100;
				album.localListWorker.sendMessage(message);
			}
			break;
		}
		case 22222: {
			Bundle bundle0=msg.getData();
			// A PhotoItem under "photo" carries the bitmap; a missing item or bitmap leaves the
			// views untouched.
			PhotoItem targetPhotoItem=(PhotoItem) bundle0.getParcelable("photo");
			Bitmap bitmap=null;
			if(targetPhotoItem!=null) {
				bitmap=targetPhotoItem.bitmap;
			}
			if(bitmap!=null) {
				// Each non-null bitmap builds a new overlay view wired back to the album handler
				// and appends it to photoRow.
				album.placeholderBitmap=bitmap;
				album.photoView=new PhotoCountOverlayView(album.context);
				album.photoView.setHandler(album.handler);
				album.photoView.setImageBitmap(album.placeholderBitmap);
				album.photoRow.addView(album.photoView);
			}
			break;
		}
		case 40002:
			// 40002 and 40003 come from the swipe listener and show or hide the header bar.
			album.headerBar.setVisibility(LinearLayout.VISIBLE);
			break;
		case 40003:
			album.headerBar.setVisibility(LinearLayout.INVISIBLE);
			break;
		case 40100: {
			// Steps back by restarting the activity with the same list at the lower index. From
			// the first photo, currentIndex 0 gives -1, so it returns to the album detail screen
			// for albumGuid instead.
			int next = album.currentIndex - 1;
			if (next < 0) {//back to albumDetailAct
				Intent intent = new Intent(album,
						AlbumDetailAct.class);
				intent.putExtra("title", "");
				intent.putExtra("itemguid", album.albumGuid);
				album.startActivity(intent);
				// finish drops the current screen, so stepping through photos does not pile up
				// activities.
				album.finish();
			} else {
				Intent intent = new Intent(album,
						BrowsePhotoInAlbum.class);
				intent.putParcelableArrayListExtra("photolist", album.photoList);
				intent.putExtra("albumguid", album.albumGuid);
				intent.putExtra("current_id", next);
				album.startActivity(intent);
				album.finish();
			}	
			break;
		}
		case 40101: {
			// Steps forward and wraps. With 5 photos and currentIndex 4, index 5 is out of range,
			// so 0 is used; an empty list also ends at 0.
			int prev = album.currentIndex + 1;
			if (prev >= album.photoList.size())
				prev = 0;
			Intent intent = new Intent(album,
					BrowsePhotoInAlbum.class);
			intent.putParcelableArrayListExtra("photolist", album.photoList);
			intent.putExtra("albumguid", album.albumGuid);
			intent.putExtra("current_id", prev);
			album.startActivity(intent);
			album.finish();
			break;
		}
			
		case 50400: {//Get detail info
			// Three requests carrying the same photo guid go to the list worker (50200, 50300,
			// 101010). localListWorker must already be cached by case 0, since it is used here
			// without a null check.
			Bundle params2 = new Bundle();
			params2.putString("photoguid", album.photoUrl);
			Message message2 = album.localListWorker
					.obtainMessage();
			message2.setData(params2);
			message2.what = 50200;
			album.localListWorker.sendMessage(message2);

			Bundle params3 = new Bundle();
			params3.putString("photoguid", album.photoUrl);
			Message message3 = album.localListWorker
					.obtainMessage();
			message3.setData(params3);
			message3.what = 50300;
			album.localListWorker.sendMessage(message3);

			Bundle params4 = new Bundle();
			params4.putString("photoguid", album.photoUrl);
			Message message4 = album.localListWorker
					.obtainMessage();
			message4.setData(params4);
			message4.what = 101010;
			album.localListWorker.sendMessage(message4);
			
			// The three requests above are sent even when the checks below end the case early.
			Bundle bundle = msg.getData();
			PhotoItem photoItem = (PhotoItem) bundle.getParcelable("photodetail");
			// The full photo and the description rows need a detail item and a single-photo worker
			// that case 0 has marked ready; otherwise the case stops here.
			if(photoItem==null||album.singlePhotoWorker==null||!album.singlePhotoWorker.ready) {
				break;
			}
			
			Bundle params = new Bundle();
			// The single-photo worker receives the item's url under code 2222 to load the full
			// image.
			params.putString("photourl", photoItem.url);
			Message m = album.singlePhotoWorker.obtainMessage();
			m.setData(params);
			m.what = 2222;
			album.singlePhotoWorker.sendMessage(m);
			
			LinearLayout.LayoutParams totalLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// descripLayout collects the optional profile image and the description column, and is
			// appended to detailRow at the end.
			LinearLayout descripLayout=new LinearLayout(album.context);
			descripLayout.setLayoutParams(totalLayout);
			totalLayout.gravity=Gravity.LEFT;
			descripLayout.setPadding(10, 10, 10, 10);
			
			LinearLayout.LayoutParams dateLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			dateLayout.gravity=Gravity.LEFT;
			dateLayout.setMargins(15, 5, 5, 5);
			
			LinearLayout.LayoutParams premierLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			premierLayout.gravity=Gravity.LEFT;
			premierLayout.setMargins(15,5, 5, 5);
			
			// A non-empty title goes into actionRow as 20sp text; both branches give actionRow the
			// same padding.
			String titleData=album.currentItem.title;
			if(titleData==null||titleData.length()==0) {
				album.actionRow.setPadding(25, 0, 10, 20);
			}else{
				TextView premierTxt=new TextView(album.context);
				premierTxt.setTextColor(Color.parseColor("#303030"));
				premierTxt.setTextSize(20.0F);
				premierTxt.setText(titleData);
				premierTxt.setLayoutParams(premierLayout);
				premierTxt.setPadding(0, 10, 0, 0);
				
				LinearLayout.LayoutParams premierMargin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout premierLayout2=new LinearLayout(album.context);
				premierMargin.setMargins(0, 0, 10, 0);
				premierLayout2.setGravity(Gravity.LEFT);
				premierLayout2.addView(premierTxt);
				
				album.actionRow.setPadding(25, 0, 10, 20);
				album.actionRow.addView(premierLayout2);
			}
			Bitmap profileBitmap=null;
			// profileBitmap stays null unless the block below runs. Any failure there is logged
			// and leaves it null, so no image view is added.
			try {
				// profile image loading is switched off
				if(false
						&&album.currentItem.photo!=null
						&&album.currentItem.photo!="") {
					String profilePath="http://media.example/photos_usr/"+album.currentItem.photo;
					Bitmap bitmap2=HttpUtil.fetchBitmap(profilePath);
					profileBitmap=BrowsePhotoInAlbum.scaleBitmapToSize(bitmap2, 50);
				}
			} catch (Throwable t) {
				Log.e("Log","Thread stopped due to error",t);
				profileBitmap=null;
			}
			if(profileBitmap!=null) {
				ImageView imagev=new ImageView(album.context);
				LinearLayout.LayoutParams imageLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,3.0F);
				imageLayout.gravity=Gravity.LEFT;
				imagev.setLayoutParams(imageLayout);
				imagev.setImageBitmap(profileBitmap);
				
				LinearLayout dateLayout2=new LinearLayout(album.context);
				imageLayout.width=60;
				dateLayout2.addView(imagev, imageLayout);
				descripLayout.addView(dateLayout2);
			}
			
			LinearLayout premierLayout3=new LinearLayout(album.context);
			premierLayout3.setOrientation(LinearLayout.VERTICAL);
			
			TextView descripTxt1=new TextView(album.context);
			// A null description is shown as an empty string after the resource prefix.
			String descripTxt=album.currentItem.description;
			if(descripTxt==null) {
				descripTxt="";
			}
			
			descripTxt1.setTextColor(Color.parseColor("#808080"));
			descripTxt1.setTextSize(16.0F);
			descripTxt1.setText(album.getResources().getString(R.string.description)+descripTxt);
			descripTxt1.setPadding(30, 0, 10, 10);
			
			LinearLayout.LayoutParams descripLayout1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// The text column is half the screen width; for example, 1080 px gives 540.
			descripLayout1.width=album.screenWidth*2/4;
			premierLayout3.addView(descripTxt1, descripLayout1);
			descripLayout.addView(premierLayout3,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			album.detailRow.addView(descripLayout);
			break;
		}
		case 50500: {
			LinearLayout.LayoutParams info = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout headParent = new LinearLayout(album.context);
			String title = album.getString(R.string.location);
			headParent.setOrientation(LinearLayout.VERTICAL);
			TextView headerTxt = new TextView(album.context);
			headerTxt.setTextColor(Color.parseColor("#808080"));
			headerTxt.setTextSize(16.0F);
			headerTxt.setText(title);
			headerTxt.setPadding(20, 100, 10, 10);
			headParent.addView(headerTxt, info);
			
			// Places arrive as a parcelable list under "placelist"; without a bundle or a list,
			// nothing is added.
			Bundle bolt=msg.getData();
			if(bolt!=null) {
				List<PlaceObject> mapList=bolt.getParcelableArrayList("placelist");
				if(mapList!=null) {
					int index=0;
					int size=0;
					LinearLayout.LayoutParams gmap=null;
					
					if(mapList!=null) {
						size=mapList.size();
					}
					// photoIndex takes the place count, and the comment case writes the same
					// field.
					album.photoIndex=size;
					// Only the first place fills the summary in infoRow: its description as text,
					// its coordinates and a name, with moreClickListener attached.
					if(size>0) {
						LinearLayout mapParent = new LinearLayout(album.context);
						LinearLayout.LayoutParams mapParentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
						mapParentLayout.gravity=Gravity.LEFT;
						mapParent.setLayoutParams(mapParentLayout);		
						mapParent.setPadding(10, 15, 10, 15);
				
						ImageView mapImg=new ImageView(album.context);
						LinearLayout.LayoutParams mapLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,3.0F);
						mapLayout.gravity=Gravity.LEFT;
						mapImg.setLayoutParams(mapLayout);
						mapImg.setImageResource(R.drawable.ic_room_open);

						LinearLayout.LayoutParams mapLayout2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout mapImgGroup=new LinearLayout(album.context);
						mapLayout2.setMargins(0, 5, 10, 0);
						mapImgGroup.setGravity(Gravity.LEFT);
						mapImgGroup.addView(mapImg);
						mapParent.addView(mapImgGroup,mapLayout2);

						TextView mapName=new TextView(album.context);
						String mapTxt=mapList.get(0).description;
						if(mapTxt==null) {
							mapTxt="";
						}
						
						mapName.setTextColor(Color.parseColor("#808080"));
						mapName.setTextSize(18.0F);
						mapName.setText(mapTxt+"  >>");
						mapName.setPadding(0, 0, 10, 0);
						
						LinearLayout.LayoutParams mapLayout3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						// The summary text spans three quarters of the screen; for example, 1080
						// px gives 810.
						mapLayout3.width=album.screenWidth*3/4;

						mapParent.addView(mapName,mapLayout3);
						
						album.infoRow.addView(mapParent);
						album.infoRow.latitude=mapList.get(0).latitude;
						album.infoRow.longitude=mapList.get(0).longitude;
						
						// tempName always equals the text shown, because mapTxt has already turned
						// a null description into an empty string.
						String tempName;
						if(mapList.get(0).description==null) {
							tempName="";
						}else{
							tempName=mapTxt;
						}
						album.infoRow.name=tempName;
						album.infoRow.setOnClickListener(album.moreClickListener);
					}
					
					// One LayoutParams object is shared by every place row, so the margins set
					// inside the loop are the same for all of them.
					gmap= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,48.0F);
					// Each place becomes a PlaceItemView2 in locationRow. It stores the title,
					// guid and description, shows an icon, the title, the description and the
					// photo count, and responds through backClickListener.
					for(index=0;index<size;index++) {
						String mapTxt=mapList.get(index).title;
						PlaceItemView2 stubItem=new PlaceItemView2(album.context);
						stubItem.setOrientation(LinearLayout.HORIZONTAL);
						stubItem.title=mapTxt;
						stubItem.guid=mapList.get(index).itemGuid;

						stubItem.coverImage="place";
						stubItem.memo=mapList.get(index).description;
						stubItem.setOnClickListener(album.backClickListener);
						
						ImageView mapItem=new ImageView(album.context);
						mapItem.setImageResource(R.drawable.ic_place);
						LinearLayout.LayoutParams vLayout2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout vLevel=new LinearLayout(album.context);
						vLayout2.setMargins(10, 0, 0, 0);
						vLevel.setGravity(Gravity.LEFT);
						vLevel.setPadding(5, 0, 0, 10);
						vLevel.addView(mapItem);
						stubItem.addView(vLevel,vLayout2);

						LinearLayout data = new LinearLayout(album.context);
						data.setOrientation(LinearLayout.VERTICAL);
						
						LinearLayout info1 = new LinearLayout(album.context);
						TextView titileTxt=new TextView(album.context);
						titileTxt.setTextColor(Color.parseColor("#303030"));
						titileTxt.setTextSize(20.0F);
						titileTxt.setText(mapTxt);
						info1.addView(titileTxt,vLayout2);
						
						LinearLayout info2=new LinearLayout(album.context);
						info2.setOrientation(LinearLayout.VERTICAL);
						String area=mapList.get(index).description;
						TextView areaTxt=new TextView(album.context);
						areaTxt.setTextColor(Color.parseColor("#808080"));
						areaTxt.setTextSize(14.0F);
						areaTxt.setText(area);
						info2.addView(areaTxt,vLayout2);

						String countText=String.valueOf(mapList.get(index).photoCount);
						countText=album.getResources().getString(R.string.description)+countText;
						TextView albumTxt=new TextView(album.context);
						albumTxt.setTextColor(Color.parseColor("#808080"));
						albumTxt.setTextSize(14.0F);
						albumTxt.setText(countText);
						info2.addView(albumTxt,vLayout2);

						data.addView(info1,vLayout2);
						data.addView(info2,vLayout2);
						
						stubItem.addView(data,vLayout2);
						
						gmap.setMargins(10, 20, 10, 20);
						album.locationRow.addView(stubItem,gmap);
					}
				}
			}
			break;
		}
		case 50600: {
			LinearLayout.LayoutParams space = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,48.0F);
			// Albums under "palbumlist" fill spacerRow with one InfoLayout each, and selectedIndex
			// takes the album count.
			Bundle bundle5=msg.getData();
			if(bundle5!=null) {
				List<PhotoAlbum> albumList=bundle5.getParcelableArrayList("palbumlist");
				if(albumList!=null) {
					int index=0;
					int size=0;
					if(albumList!=null) {
						size=albumList.size();
					}
					album.selectedIndex=size;
					
					for(index=0;index<size;index++) {
						String albumTxt=albumList.get(index).title;
						InfoLayout albumItem=new InfoLayout(album.context);
						albumItem.setOrientation(LinearLayout.HORIZONTAL);
						albumItem.title=albumTxt;
						// This second assignment replaces the title, so the item's title field
						// ends up holding the album guid while the text view still shows the
						// title.
						albumItem.title=(albumList.get(index).albumGuid);
						albumItem.setOnClickListener(album.deleteClickListener);
						
						ImageView albumImg1=new ImageView(album.context);
						albumImg1.setImageResource(R.drawable.ic_albums);
						LinearLayout.LayoutParams vLayout2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout vLevel=new LinearLayout(album.context);
						vLayout2.setMargins(10, 0, 0, 0);
						vLevel.setGravity(Gravity.LEFT);
						vLevel.setPadding(5, 0, 0, 10);
						vLevel.addView(albumImg1);
						albumItem.addView(vLevel,vLayout2);

						LinearLayout albumall=new LinearLayout(album.context);
						albumall.setOrientation(LinearLayout.VERTICAL);
						
						LinearLayout albumtitile=new LinearLayout(album.context);
						TextView albumtitletitileTxt=new TextView(album.context);
						albumtitletitileTxt.setTextColor(Color.parseColor("#303030"));
						albumtitletitileTxt.setTextSize(20.0F);
						albumtitletitileTxt.setText(albumTxt);
						albumtitile.addView(albumtitletitileTxt,vLayout2);
	
						LinearLayout albuminfo=new LinearLayout(album.context);
						String photoCount=String.valueOf(albumList.get(index).photoCount);
						photoCount=album.getResources().getString(R.string.description)+photoCount;
						TextView photoCountTxt=new TextView(album.context);
						photoCountTxt.setTextColor(Color.parseColor("#808080"));
						photoCountTxt.setTextSize(16.0F);
						photoCountTxt.setText(photoCount);
						albuminfo.addView(photoCountTxt, vLayout2);
						
						albumall.addView(albumtitile,vLayout2);
						albumall.addView(albuminfo,vLayout2);
						albumItem.addView(albumall,vLayout2);
						
						// space is shared by all album rows, in the same way as gmap above.
						space.setMargins(10, 20, 10, 20);
						album.spacerRow.addView(albumItem,space);
					}
				}
			}
			break;
		}
		case 101011: {
			LinearLayout.LayoutParams othermaplocationLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout otherlocationParent = new LinearLayout(album.context);
			// The header shows the current item's comment count, and the footer row is given the
			// same count.
			String totalText = Integer.toString(album.currentItem.commentCount);
			// For a count of 3, the header reads the comments label followed by "(3", the unit
			// text and ")".
			String othertitle = album.getString(R.string.comments)+"("+totalText+album.getString(R.string.comment_unit)+")";
			otherlocationParent.setOrientation(LinearLayout.VERTICAL);
			TextView otherlocationLocationTxt = new TextView(album.context);
			otherlocationLocationTxt.setTextColor(Color.parseColor("#808080"));
			otherlocationLocationTxt.setTextSize(16.0F);
			otherlocationLocationTxt.setText(othertitle);
			otherlocationLocationTxt.setPadding(20, 10, 10, 10);
			otherlocationParent.addView(otherlocationLocationTxt, othermaplocationLayout);
			// footerRow keeps the count, the item title as hint and the photo guid as label for
			// shareClickListener. The header is added before any comment rows.
			album.footerRow.commentCount=album.currentItem.commentCount;
			album.footerRow.hint=album.currentItem.title;
			album.footerRow.label=album.currentItem.photoGuid;
			album.footerRow.setOnClickListener(album.shareClickListener);
			album.footerRow.addView(otherlocationParent, othermaplocationLayout);
			
			Bundle bol5=msg.getData();
			if(bol5!=null) {
				
				// Comments arrive under "commentlist". Each becomes a row with a person icon, the
				// nickname followed by a colon, and the memo below, appended to footerRow after
				// the header.
				List<CommentObject> commentList=bol5.getParcelableArrayList("commentlist");
				if(commentList!=null) {
					int index=0;
					int size=0;
					LinearLayout.LayoutParams comment=null;
					
					if(commentList!=null) {
						size=commentList.size();
					}
					// photoIndex is overwritten with the comment count, replacing any place count
					// set by case 50500.
					album.photoIndex=size;
					
					comment= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					comment.setMargins(10, 10, 10, 10);
					for(index=0;index<size;index++) {
						String albumTxt=commentList.get(index).memo;
						String phototitle=commentList.get(index).nickName;
						LinearLayout albumItem=new LinearLayout(album.context);
						albumItem.setOrientation(LinearLayout.HORIZONTAL);
						
						ImageView photoimg=new ImageView(album.context);
						photoimg.setImageResource(R.drawable.ic_person);
						LinearLayout.LayoutParams vLayout2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout vLevel=new LinearLayout(album.context);
						vLayout2.setMargins(0, 5, 5, 0);
						vLevel.setGravity(Gravity.LEFT);
						vLevel.setPadding(15, 10, 10, 10);
						vLevel.addView(photoimg);
						albumItem.addView(vLevel,vLayout2);
						
						LinearLayout albumall=new LinearLayout(album.context);
						albumall.setOrientation(LinearLayout.VERTICAL);
						
						LinearLayout albumtitile=new LinearLayout(album.context);
						albumtitile.setOrientation(LinearLayout.VERTICAL);
						TextView albumtitletitileTxt=new TextView(album.context);
						albumtitletitileTxt.setTextColor(Color.parseColor("#808080"));
						albumtitletitileTxt.setTextSize(16.0F);
						albumtitletitileTxt.setText(phototitle+":");
						albumtitletitileTxt.setPadding(5, 0, 5, 0);
						albumtitile.addView(albumtitletitileTxt,vLayout2);
						albumall.addView(albumtitile,vLayout2);
	
						LinearLayout albuminfo=new LinearLayout(album.context);
						albuminfo.setOrientation(LinearLayout.VERTICAL);
						TextView photoCountTxt=new TextView(album.context);
						photoCountTxt.setTextColor(Color.parseColor("#808080"));
						photoCountTxt.setTextSize(16.0F);
						photoCountTxt.setText(albumTxt);
						photoCountTxt.setPadding(5, 0, 10, 10);
						albuminfo.addView(photoCountTxt, vLayout2);
						
						albumall.addView(albuminfo,vLayout2);
						albumItem.addView(albumall,vLayout2);
						
						album.footerRow.addView(albumItem,comment);						
					}
					// The background is set only when a comment list arrived, even if that list is
					// empty.
					album.footerRow.setBackgroundColor(-789517);
				}
			}
			break;
		}

		default:
			break;
		}

	}
}
