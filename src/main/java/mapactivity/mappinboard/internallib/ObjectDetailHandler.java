/*
 * Builds the photo detail screen on the UI thread from messages that worker threads post to it.
 * Case 0 receives a worker's ready report. For the single-photo worker it marks that worker ready.
 * For the local-image worker, or any other name, it queues four requests carrying the item guid on
 * that worker. The other cases take the results and add views to rows the activity owns: the
 * placeholder image, the owner banner, the place list with its map strip and favorite row, the
 * albums, the favorite toggles and the comment block. Order matters: 50400 needs the single-photo
 * worker to be ready, 50660 and 50750 need the views 50500 created, and most cases read
 * activity.item without a null check.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class ObjectDetailHandler extends Handler {
	boolean isLoading = false;
	boolean photoReady = false;
	boolean placesLoaded = false;
	boolean albumsLoaded = false;
	boolean commentsLoaded = false;
	boolean detailLoaded = false;
	boolean favoriteChecked = false;
	boolean albumLoaded = false;
	boolean pageLoaded = false;
	final ObjectDetailAct activity;
	ObjectDetailHandler(ObjectDetailAct act) {
		// The no-argument Handler constructor binds to the looper of the constructing thread, so
		// this handler must be created on the UI thread for the view work below to be legal.
		super();
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {	
		// obj carries the reporting worker's thread name.
		case 0:
			String name = (String)msg.obj;	
			if (name == "LocalImgList_thread") {
				if (activity.localImgLooper == null)
				{
					// Caches the worker's handler once; later reports reuse it.
					activity.localImgLooper = activity.localImgLoader.getHandler();
				
				}
			} else if (name == "singlephoto_thread") {
				if (activity.singlePhotoLooper == null)
				{
					activity.singlePhotoLooper = activity.singlePhotoLoader.getHandler();	
				}
				// getHandler may still return null, so the ready flag is set only when a handler
				// exists; case 50400 checks this flag.
				if (activity.singlePhotoLooper != null) {
					activity.singlePhotoLooper.ready=true;
				}
				// The single-photo report stops here, so only other names reach the request sends
				// below.
				break;
			}
			
				Bundle bundlemsg = new Bundle();
				bundlemsg.putString("photoguid", activity.itemGuid);				
				// With no local-image handler yet, nothing is requested, and a later report must
				// arrive to start loading.
				if (activity.localImgLooper != null) {
					
				// obtainMessage on the worker's handler targets that worker. The four messages are
				// queued in the order 50100, 50200, 50300, 101010, and one looper handles them in
				// that order.
				Message msgx = activity.localImgLooper.obtainMessage();
				msgx.setData(bundlemsg);
				msgx.what=50100;
				activity.localImgLooper.sendMessage(msgx);
				
				Bundle b1 = new Bundle();
				b1.putString("photoguid", activity.itemGuid);
				
				Message msg1 = activity.localImgLooper.obtainMessage();
				msg1.setData(b1);
				msg1.what=50200;
				activity.localImgLooper.sendMessage(msg1);
				
				// step 2
				Bundle b2 = new Bundle();
				b2.putString("photoguid", activity.itemGuid);
				
				Message msg2 = activity.localImgLooper.obtainMessage();
				msg2.setData(b2);
				msg2.what=50300; 	
				activity.localImgLooper.sendMessage(msg2);				
				
				// step3
				Bundle b3 = new Bundle();
				b3.putString("photoguid", activity.itemGuid);
				
				Message msg3 = activity.localImgLooper.obtainMessage();
				msg3.setData(b3);
				msg3.what=101010;
				activity.localImgLooper.sendMessage(msg3);
				}
		break;
		
	// Puts the fetched bitmap in as the placeholder. It replaces everything in imageRow with a
	// new full-size view that crops to fill. A missing photo or bitmap leaves the layout as it
	// was.
	case 22222:
		Bundle maindata = msg.getData();
		PhotoItem mainentry = maindata.getParcelable("photo");
		Bitmap bitmap = null;
		if (mainentry != null) {
			bitmap = mainentry.bitmap;
		}
		
		if(bitmap != null) {							
			activity.placeholderBitmap = bitmap;
			// A fresh view is made for each bitmap, and removeAllViews below clears the previous
			// one, so the row holds only the latest image.
			activity.ImageContent = new ActPhotoView(activity.context);
			activity.ImageContent.setLayoutParams(new ViewGroup.LayoutParams(
				    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			activity.ImageContent.setScaleType(ImageView.ScaleType.CENTER_CROP);				
			activity.ImageContent.setImageBitmap(activity.placeholderBitmap);
			activity.imageRow.removeAllViews();
			activity.imageRow.addView(activity.ImageContent);
		}  
		break;
		
	// Builds the owner and description block. This runs only when the photo detail is present and
	// the single-photo worker has been marked active by case 0. If that worker never reported in,
	// singlePhotoLooper is null and the block is skipped.
	case 50400:
		Bundle b01 = msg.getData();
		PhotoItem p = (PhotoItem) b01.getParcelable("photodetail");
		if ( (p != null) && (activity.singlePhotoLooper != null) && (activity.singlePhotoLooper.ready) )
		{
			Bundle bundle1 = new Bundle();
			bundle1.putString("photourl", p.url);
			Message msg1 = activity.singlePhotoLooper.obtainMessage();
			msg1.setData(bundle1);
			// Asks the single-photo worker to fetch the photo at p.url; the layout built below
			// does not wait for that fetch.
			msg1.what = 2222;
			activity.singlePhotoLooper.sendMessage(msg1);
			
			LayoutParams parames = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			
			LinearLayout infoLayout = new LinearLayout(activity.context);
			// Add params to layout
			infoLayout.setLayoutParams(parames);	
			
			parames.gravity = Gravity.LEFT;
			
			infoLayout.setPadding(10, 10, 10, 10);
			
			LayoutParams paramicon = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			paramicon.gravity = Gravity.LEFT;
			paramicon.setMargins(15, 5, 5, 5);
			LayoutParams textparams = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			textparams.gravity = Gravity.LEFT;
			textparams.setMargins(15, 5, 5, 5);
			
			// activity.item must already be set here; only p and the worker are checked above.
			String objdesc = activity.item.description;
			// A null or empty description adds no text, and infoRow gets a 25-pixel left padding
			// instead of 5.
			if(objdesc != null && objdesc.length() != 0) {
			
				TextView objtv = new TextView(activity.context);
				objtv.setTextColor(Color.parseColor("#303030"));
				objtv.setTextSize(18);		
				objtv.setText(objdesc);
				objtv.setLineSpacing(0, 1.3f); 
				objtv.setLayoutParams(textparams);
				objtv.setPadding(0, 10, 0, 0);
				
				LayoutParams textstripparams = new LayoutParams(
					    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout textstrip = new LinearLayout(activity.context);
				textstripparams.setMargins(0, 0, 10, 0);
				textstrip.setGravity(Gravity.LEFT);
				textstrip.addView(objtv);
				
				activity.infoRow.setPadding(5, 0, 10, 20);
				activity.infoRow.addView(textstrip);				
			} else {
				activity.infoRow.setPadding(25, 0, 10, 20);
			}
			
			
			
			Bitmap owner = null;
			try {
				// the owner icon is switched off
				if (false && activity.item.photo != null && activity.item.photo != "") {
					owner = ObjectDetailAct.scaleBitmapToSquare(
							HttpUtil.fetchBitmap("http://photo-host.example/photos_usr/" + activity.item.photo), 50);
				}
			} catch (Throwable t) {
				    // Any failure in the fetch is logged and leaves owner null, so no icon is
				    // added.
				    Log.e("Log", "Thread stopped due to error", t);
			}
			
			if (owner != null) 
			{				
				ImageView owner_icon = new ImageView(activity.context); 			
				LayoutParams paramcat = new LayoutParams(
					    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3f);
				paramcat.gravity = Gravity.LEFT;
				owner_icon.setLayoutParams(paramcat);
				owner_icon.setImageBitmap(owner);
				
				LinearLayout ownerLayout = new LinearLayout(activity.context);
				paramcat.width = 60;
				ownerLayout.addView(owner_icon, paramcat);				
				
				infoLayout.addView(ownerLayout);
			}
			LinearLayout descLayout = new LinearLayout(activity.context);
			descLayout.setOrientation(LinearLayout.VERTICAL);
			
			TextView touch_msg = new TextView(activity.context);
			String tv_text = activity.item.nickName;
			// A null nickname becomes empty, leaving the label as the share_by text alone.
			if (tv_text == null) {tv_text = "";}
			touch_msg.setTextColor(Color.parseColor("#425C8C"));
			touch_msg.setTextSize(14);	
			touch_msg.setText(activity.getResources().getString(R.string.share_by) + tv_text);
			touch_msg.setPadding(10, 0, 10, 10);
			// The owner's guid and name are kept on the activity next to attaching onMapClick to
			// this label.
			activity.objectOwner = activity.item.ownerGuid;
			activity.objectOwnerName = activity.item.nickName;
			touch_msg.setOnClickListener(activity.onMapClick);
			
			LayoutParams descparams = new LayoutParams(
				    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Integer math multiplies first, so a 480-pixel screen gives 480*3/4 = 360 and a
			// 481-pixel one gives 1443/4 = 360.
			int dentryWidth = activity.screenWidth*3/4;
			descparams.width = dentryWidth;
			descLayout.addView(touch_msg, descparams);
			
			infoLayout.addView(descLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));					
			// Nothing clears placeBannerRow, so each 50400 message appends another banner.
			activity.placeBannerRow.addView(infoLayout);
			
		}
		break;
		
	// Adds the place list, the map strip and the favorite row. The header view built here is
	// never attached to any layout.
	case 50500:
		LinearLayout.LayoutParams commentparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);					
		LinearLayout placecomment = new LinearLayout(activity.context);	
		String commenttext = activity.getString(R.string.comment_header);
		placecomment.setOrientation(LinearLayout.VERTICAL);	
		TextView txtView = new TextView(activity.context);	
		txtView.setTextColor(Color.parseColor("#808080"));
		txtView.setTextSize(16);		
		txtView.setText(commenttext);
		txtView.setPadding(20, 100, 10, 10);
		
		placecomment.addView(txtView, commentparams); 
		Bundle b1 = msg.getData();
		if(b1 != null) {
			// Without a place list nothing below runs and placeCount keeps its earlier value.
			ArrayList<PlaceObject> placelist = b1.getParcelableArrayList("placelist");
			if (placelist != null) {
				int resultSize = 0;
				if (placelist != null) {
					resultSize = placelist.size();
				}
				// Set even when the list is empty; with zero places the map strip and favorite row
				// are not built and the loop adds no rows.
				activity.placeCount = resultSize;
				
				// Only the first place fills the map strip: its description becomes the map's title
				// and its title the map's address.
				if (resultSize > 0) {
					
					LinearLayout titleLayout = new LinearLayout(activity.context);
					LayoutParams titleparams = new LayoutParams(
						    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					titleparams.gravity = Gravity.LEFT;
					// Add params to layout
					titleLayout.setLayoutParams(titleparams);
					titleLayout.setPadding(10, 15, 10, 15);		
					ImageView title_icon = new ImageView(activity.context);						
					LayoutParams titleiconparams = new LayoutParams(
						    35, 35, 3f);
					titleiconparams.gravity = Gravity.LEFT;
					title_icon.setLayoutParams(titleiconparams);
					title_icon.setImageResource(R.drawable.mappin);
					
					LayoutParams textstripparams = new LayoutParams(
						    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					LinearLayout textstrip = new LinearLayout(activity.context);
					textstripparams.setMargins(10, 0, 10, 0);
					textstrip.setGravity(Gravity.LEFT);
					textstrip.setVerticalGravity(Gravity.CENTER);
					textstrip.addView(title_icon);
					
					titleLayout.addView(textstrip, textstripparams);					
					
					
					TextView touch_msg = new TextView(activity.context);
					String tv_text = placelist.get(0).description;
					if(tv_text ==null) {tv_text="";}
					int titleWidth = activity.screenWidth*3/4;
					touch_msg.setTextColor(Color.parseColor("#808080"));
					touch_msg.setTextSize(14);					
					touch_msg.setText(tv_text + "  >>");
					touch_msg.setPadding(0, 0, 10, 0);	
					
					
					LayoutParams textparams = new LayoutParams(
						    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// 5/6 of the screen width, so 480 pixels gives 400.
					int entryWidth = activity.screenWidth*5/6;
					textparams.width = entryWidth;
					titleLayout.addView(touch_msg, textparams);

					
					activity.botBannerRow.addView(titleLayout);
					
					activity.botBannerRow.latitude = placelist.get(0).latitude; 
					activity.botBannerRow.longitude = placelist.get(0).longitude;
					String pname = placelist.get(0).description;
					String pdesc = placelist.get(0).title;
					if (pname == null) {pname = "";}					
					String sharetextname = pname;
					if (pdesc == null) {pdesc="";}
					String sharetextdesc = pdesc;
					
					// By the code, address receives the first place's description and phone
					// receives its title, each empty when null.
					activity.botBannerRow.address = sharetextname;
					activity.botBannerRow.phone = sharetextdesc;	
					activity.botBannerRow.place = placelist.get(0);					
					activity.botBannerRow.setOnClickListener(activity.onCommentClick);
					
					
					LinearLayout albumLayout = new LinearLayout(activity.context);
					LayoutParams albumparams = new LayoutParams(
						    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					albumparams.gravity = Gravity.LEFT;
					// Add params to layout
					albumLayout.setLayoutParams(albumparams);
					albumLayout.setPadding(10, 15, 10, 15);		
					ImageView album_icon = new ImageView(activity.context);						
					LayoutParams albumiconparams = new LayoutParams(
						    35, 35, 3f);
					albumiconparams.gravity = Gravity.LEFT;
					// Ids 70600 and 70610 are how cases 50660 and 50750 find this icon and label
					// again through topDividerRow.
					album_icon.setId(70600);
					album_icon.setLayoutParams(albumiconparams);
					// show diff icon according to favorite or not
					if (activity.item.favGuid == null || activity.item.favGuid.equalsIgnoreCase("") || activity.item.favGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))
					{
						album_icon.setImageResource(R.drawable.ic_box_high_quality); // not in favorite
					} else {
						// added to user's album
						album_icon.setImageResource(R.drawable.ic_box_highlighted); 						
					}
					
					
					LayoutParams albumtextstripparams = new LayoutParams(
						    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					LinearLayout albumtextstrip = new LinearLayout(activity.context);
					albumtextstripparams.setMargins(0, 0, 10, 0);
					albumtextstrip.setGravity(Gravity.LEFT);
					albumLayout.addView(albumtextstrip, albumtextstripparams);
					
					TextView album_msg = new TextView(activity.context);
					
					album_msg.setId(70610);
					String album_tv_text = activity.getResources().getString(R.string.stringFavorite);
					if(activity.item.favGuid == null || activity.item.favGuid.equalsIgnoreCase("") || activity.item.favGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
						album_tv_text = activity.getResources().getString(R.string.stringAlbum);
					}
					album_msg.setTextColor(Color.parseColor("#808080"));
					album_msg.setTextSize(16);					
					album_msg.setText(album_tv_text);
					album_msg.setPadding(0, 0, 10, 0);	
					
					LinearLayout favoriteLayout = new LinearLayout(activity.context);				
					favoriteLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_bg_info_normal));
					favoriteLayout.setOrientation(LinearLayout.HORIZONTAL);
					favoriteLayout.setPadding(15, 12, 15, 12);		
					
					favoriteLayout.addView(album_icon);
					favoriteLayout.addView(album_msg);
					albumLayout.addView(favoriteLayout, new LayoutParams(
						    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					
					activity.topDividerRow.addView(albumLayout);				
					
					String photocomment = "";
					if (activity.item != null) {
						photocomment = activity.item.description;
					}
					// The row keeps the item description as hint and the item guid as label next
					// to its click listener.
					activity.topDividerRow.hint = photocomment;
					activity.topDividerRow.label = activity.itemGuid;
					// different operation on some specific condition
					if (activity.item.favGuid == null || activity.item.favGuid.equalsIgnoreCase("") || activity.item.favGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))
					{
						activity.topDividerRow.value = activity.item.favGuid;
						activity.topDividerRow.setOnClickListener(activity.onShareClick);
					} else {
						activity.topDividerRow.value = activity.item.favGuid;
						activity.topDividerRow.setOnClickListener(activity.onFavoriteClick);
					}


				}
			
			// One params object with weight 48 is shared by every place row, and the setMargins
			// call in the loop sets the same margins each time.
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
					48);
			
			// Every place gets a row, the first one included, even though it also fills the map
			// strip.
			for (int i=0; i<resultSize;i++)
			{				
				String pname = placelist.get(i).title;
				PlaceItemView2 pitem = new PlaceItemView2(activity.context);
				pitem.setOrientation(LinearLayout.HORIZONTAL);
				pitem.title = pname;
				pitem.guid = placelist.get(i).itemGuid;
				pitem.coverImage = "place";
				pitem.memo = placelist.get(i).description;
				pitem.setOnClickListener(activity.onPhotoClick);
				
				ImageView place_icon = new ImageView(activity.context);						
				place_icon.setImageResource(R.drawable.mappin);
				LayoutParams place_iconparams = new LayoutParams(
					    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout place_iconLayout = new LinearLayout(activity.context);
				place_iconparams.setMargins(15, 0, 0, 0);
				place_iconLayout.setGravity(Gravity.LEFT);
				place_iconLayout.setPadding(5, 0, 0, 10);
				place_iconLayout.addView(place_icon);
				pitem.addView(place_iconLayout, place_iconparams);
				
				LinearLayout entryDescLayout = new LinearLayout(activity.context);
				entryDescLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout entryTitleRow = new LinearLayout(activity.context);
								
				String tv_text = pname;
				TextView touch_msg = new TextView(activity.context);
				touch_msg.setTextColor(Color.parseColor("#303030"));
				touch_msg.setTextSize(20);					
				touch_msg.setText(tv_text);
				LayoutParams textparams = new LayoutParams(
					    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textparams.setMargins(5, 0, 0, 0); // left padding
				entryTitleRow.addView(touch_msg, textparams);				
				
				LinearLayout entryDetailRow = new LinearLayout(activity.context);
				entryDetailRow.setOrientation(LinearLayout.VERTICAL);
				String info_text = placelist.get(i).description;
				TextView info_msg = new TextView(activity.context);
				info_msg.setTextColor(Color.parseColor("#808080"));
				info_msg.setTextSize(14);					
				info_msg.setText(info_text);
				// The icon's params are reused, so both detail lines also get its 15-pixel left
				// margin.
				entryDetailRow.addView(info_msg, place_iconparams);
				
				// Java string concatenation turns a null ownerName into the text null after the
				// share_by prefix.
				String cate_info_text = activity.getResources().getString(R.string.share_by) + placelist.get(i).ownerName;
				TextView cate_info_msg = new TextView(activity.context);
				cate_info_msg.setTextColor(Color.parseColor("#808080"));
				cate_info_msg.setTextSize(14);					
				cate_info_msg.setText(cate_info_text);
				entryDetailRow.addView(cate_info_msg, place_iconparams);
				
				
				entryDescLayout.addView(entryTitleRow, textparams);
				LayoutParams entryDescParams = new LayoutParams(
					    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				entryDescParams.setMargins(0, 0, 0, 0);
				entryDescLayout.addView(entryDetailRow, entryDescParams);
				pitem.addView(entryDescLayout, textparams);
				
						
			layParams.setMargins(0, 20, 10, 20); // left, top, right, bottom
			// placeListView is not cleared, so a repeated 50500 message appends the rows again.
			activity.placeListView.addView(pitem,  layParams);	
			}
			}
			
		}
		break;
		
	// Adds one row for each album. The row keeps the album title and guid for the album screen.
	case 50600:
		Bundle b2 = msg.getData();
		if(b2 != null) {
			ArrayList<PhotoAlbum> placelist = b2.getParcelableArrayList("palbumlist");
			if (placelist != null) {
				int resultSize = 0;
				if (placelist != null) {
					resultSize = placelist.size();
				}
				// Stored even when zero; an absent list leaves albumCount untouched.
				activity.albumCount = resultSize;
					
				LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
					48);
			
				for (int i=0; i<resultSize;i++)
				{				
					String pname = placelist.get(i).title;
					InfoLayout album_item = new InfoLayout(activity.context);
					album_item.setOrientation(LinearLayout.HORIZONTAL);
					// subtitle holds the album title and title holds the album guid, and
					// onPlaceClick is attached beside them.
					album_item.subtitle = pname;
					album_item.title = placelist.get(i).albumGuid;					
					album_item.setOnClickListener(activity.onPlaceClick);
				
					ImageView album_icon = new ImageView(activity.context);						
					album_icon.setImageResource(R.drawable.ic_action_collection);
					LayoutParams album_iconparams = new LayoutParams(
							    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					LinearLayout album_iconLayout = new LinearLayout(activity.context);
					album_iconparams.setMargins(10, 0, 0, 0);
					album_iconLayout.setGravity(Gravity.LEFT);
					album_iconLayout.setPadding(5, 0, 0, 10);
					album_iconLayout.addView(album_icon);
					album_item.addView(album_iconLayout, album_iconparams);
				
					LinearLayout entryDescLayout = new LinearLayout(activity.context);
					entryDescLayout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout entryTitleRow = new LinearLayout(activity.context);
										
					String tv_text = pname;
					TextView touch_msg = new TextView(activity.context);
					touch_msg.setTextColor(Color.parseColor("#303030"));
					touch_msg.setTextSize(20);					
					touch_msg.setText(tv_text);
					// The icon's params object, with its 10-pixel left margin, is reused for every
					// text view and nested layout in this row.
					entryTitleRow.addView(touch_msg, album_iconparams);				
					
					LinearLayout entryDetailRow = new LinearLayout(activity.context);
					String info_text = activity.getResources().getString(R.string.share_by) + placelist.get(i).ownerName;
					TextView info_msg = new TextView(activity.context);
					info_msg.setTextColor(Color.parseColor("#808080"));
					info_msg.setTextSize(14);					
					info_msg.setText(info_text);
					entryDetailRow.addView(info_msg, album_iconparams);
					
					entryDescLayout.addView(entryTitleRow, album_iconparams);
					entryDescLayout.addView(entryDetailRow, album_iconparams);
					album_item.addView(entryDescLayout, album_iconparams);
												
					layParams.setMargins(10, 20, 10, 20); // left, top, right, bottom
					// Rows are appended to detailContainer without clearing it first.
					activity.detailContainer.addView(album_item,  layParams);	
				}
			}
		}
		break;
	
	// toggle add to favorite to "self added"
	case 50660:
		Bundle mainbd = msg.getData();
		String targetfid = mainbd.getString("favguid");
		@SuppressWarnings("unused")
		String filterid= mainbd.getString("userguid");
		// Valid only after 50500 built the favorite row; with no places, findViewById returns null
		// here.
		ImageView iv = (ImageView) activity.topDividerRow.findViewById(70600);
		iv.setImageResource(R.drawable.ic_box_highlighted);
		TextView tv = (TextView) activity.topDividerRow.findViewById(70610);
		tv.setText(R.string.stringFavorite);
		// the new favourite's guid is what a further tap removes
		activity.topDividerRow.value = targetfid;
		// Switching to onFavoriteClick means the next tap on this row works on the new favorite.
		activity.topDividerRow.setOnClickListener(activity.onFavoriteClick);
		
		Toast toast = Toast.makeText(activity.getApplicationContext(),
				 activity.getResources().getString(R.string.hint_favorite_success), Toast.LENGTH_SHORT);
		toast.show();
		break;
	
	// toggle remove favorite to "add to favorite"
	case 50750:
		Bundle mainbd2 = msg.getData();
		@SuppressWarnings("unused")
		String targetfid2 = mainbd2.getString("favguid");
		@SuppressWarnings("unused")
		String filterid2= mainbd2.getString("userguid");
		ImageView iv2 = (ImageView) activity.topDividerRow.findViewById(70600);
		iv2.setImageResource(R.drawable.ic_box_high_quality);
		TextView tv2 = (TextView) activity.topDividerRow.findViewById(70610);
		tv2.setText(R.string.stringAlbum);
		// Only the icon, label and listener change; value keeps whichever guid it held before.
		activity.topDividerRow.setOnClickListener(activity.onShareClick);
		
		Toast toast2 = Toast.makeText(activity.getApplicationContext(),
				 activity.getResources().getString(R.string.hint_favorite_remove), Toast.LENGTH_SHORT);
		toast2.show();
		break;
	
	case 101011:
		// Clearing first means each 101011 rebuilds the comment block instead of stacking copies;
		// detailRow is still used unchecked below.
		if(activity.detailRow != null) {
			activity.detailRow.removeAllViews();
		}
		LinearLayout.LayoutParams commentparams2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		String commenttext2 = Integer.toString(activity.item.commentCount);
		String cstr1 = activity.getString(R.string.comment);
		String cstr2 = activity.getString(R.string.cc_unit);
		// With commentCount 3 the label is the comment string, then (3, then the cc_unit string,
		// then ).
		String cstr3 = cstr1+"(" + commenttext2 + cstr2+")";
		
		LinearLayout placecomment2 = new LinearLayout(activity.context);
		placecomment2.setOrientation(LinearLayout.VERTICAL);	
		TextView txtView2 = new TextView(activity.context);	
		txtView2.setTextColor(Color.parseColor("#808080"));
		txtView2.setTextSize(16);		
		txtView2.setText(cstr3);
		txtView2.setPadding(20, 10, 10, 10);
		placecomment2.addView(txtView2, commentparams2);
		activity.detailRow.label = activity.item.photoGuid;
		activity.detailRow.hint = activity.item.description;		
		// The whole comment row is clickable through onAlbumClick and carries the photo guid as
		// label and the description as hint.
		activity.detailRow.setOnClickListener(activity.onAlbumClick);
		activity.detailRow.addView(placecomment2, commentparams2);
		Bundle b10 = msg.getData();
		if(b10 != null) {
			ArrayList<CommentObject> placelist = b10.getParcelableArrayList("commentlist");
			if (placelist != null) {
				int resultSize = 0;
				if (placelist != null) {
					resultSize = placelist.size();
				}
				// This writes placeCount, the same field 50500 sets from the place list, so
				// whichever message arrives last decides its value.
				activity.placeCount = resultSize;
				
				// One params object with 10-pixel margins is shared by every comment row and by
				// the input area.
				LinearLayout.LayoutParams layParams_old = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layParams_old.setMargins(10,10,10,10);
				
				for (int i=0; i<resultSize;i++)
				{
					String comment_text = placelist.get(i).memo;
					String from_name = placelist.get(i).nickName;
					LinearLayout placeItem = new LinearLayout(activity.context);
					placeItem.setOrientation(LinearLayout.HORIZONTAL);
		
					ImageView commentimg = new ImageView(activity.context);
		
					commentimg.setImageResource(R.drawable.ic_bubble);
					LayoutParams puttartyparams = new LayoutParams(
					    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					LinearLayout pickIntentLayout = new LinearLayout(activity.context);
					puttartyparams.setMargins(0, 5, 5, 0);
					pickIntentLayout.setGravity(Gravity.LEFT);
					pickIntentLayout.setPadding(15, 10, 10, 10);
					pickIntentLayout.addView(commentimg);
					placeItem.addView(pickIntentLayout, puttartyparams);
				
					LinearLayout commentsRow = new LinearLayout(activity.context);
					commentsRow.setOrientation(LinearLayout.VERTICAL);
					LinearLayout commentRow0 = new LinearLayout(activity.context);
					commentRow0.setOrientation(LinearLayout.VERTICAL);

					TextView userName = new TextView(activity.context);
					userName.setTextColor(Color.parseColor("#808080"));
					userName.setTextSize(16);	
					from_name = from_name +":";
					userName.setText(from_name);
					userName.setPadding(5, 0, 5, 0);
					
					commentRow0.addView(userName, puttartyparams);
					commentsRow.addView(commentRow0, puttartyparams);
					
					LinearLayout commentRow = new LinearLayout(activity.context);
					commentRow.setOrientation(LinearLayout.VERTICAL);
					TextView comment_all = new TextView(activity.context);
					comment_all.setTextColor(Color.parseColor("#808080"));
					comment_all.setTextSize(16);	
					comment_all.setText(comment_text);
					comment_all.setPadding(5, 0, 10, 10);	
					commentRow.addView(comment_all, puttartyparams);
					commentsRow.addView(commentRow, puttartyparams);
					placeItem.addView(commentsRow, puttartyparams);
						
					activity.detailRow.addView(placeItem, layParams_old);
				}
				// Set after the rows are added; the grey background covers the whole row, header
				// included.
				activity.detailRow.setBackgroundColor(0xFFF3F3F3);
				
				
				// The input box and button are built only when a comment list arrived, even an
				// empty one; otherwise only the header shows.
				GlobalCache app = (GlobalCache) activity.getApplication();
				LinearLayout commentRow_old = new LinearLayout(activity.context);
				commentRow_old.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout.LayoutParams layParams_old2 = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
						49); 
				
				Button commentbtn_old = new Button(activity.context);
				// The button text reflects login state when this message is handled and does not
				// change until the next 101011.
				if (app.isLoggedIn()) {
					commentbtn_old.setText(R.string.commentbtn_comment);
				} else {
					commentbtn_old.setText(R.string.commentbtn_comment_login);
				}
				// The listener keeps this handler so it can reach the activity, its item and the
				// application.
				commentbtn_old.setOnClickListener(new CommentButtonListener(ObjectDetailHandler.this));
				
				
				EditText inputOption = new EditText(activity.context);
				// CommentButtonListener looks up this id through the button's parent, so the box
				// and the button must stay in the same commentRow_old.
				inputOption.setId(123456);
				inputOption.setLines(4);
				inputOption.setGravity(Gravity.TOP | Gravity.LEFT);
				// 9/10 of the screen width, so 480 pixels gives 432.
				inputOption.setWidth(activity.screenWidth*9/10);
				inputOption.setHeight(150);
				inputOption.setHint("\u8bc4\u8bba\u6b64\u7167?");
				layParams_old2.setMargins(20, 10, 20, 10);
				inputOption.setLayoutParams(layParams_old2);				
				commentRow_old.addView(inputOption, layParams_old2);				
				
				// The button goes after the input box in the same parent, which is what the
				// listener's parent lookup relies on.
				commentRow_old.addView(commentbtn_old);
				activity.detailRow.addView(commentRow_old, layParams_old);					
			}
		}
	
		break;
	// Any code not listed is ignored.
	default:
		break;	
	}	
	}
}
