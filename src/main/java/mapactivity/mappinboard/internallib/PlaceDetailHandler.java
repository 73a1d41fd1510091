/*
 * Runs on the place-detail screen's message loop and turns messages from worker threads and tasks
 * into views and fields on PlaceDetailAct, chosen by msg.what. Message 0 reports that a worker's
 * handler is ready. For the list loader, it then asks for place data (50120) and photos (101010).
 * Message 50420 builds the basic-info, favourite and action rows from a PlaceObject and starts the
 * cover request, whose bitmap comes back as 22252. Later codes fill the top comment (50770), a
 * chosen trip (80020) and the comment footer (101011). Codes 50660 and 50750 toggle the favourite
 * row that 50420 built. The remaining codes navigate or reveal the footer.
 */
package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mapactivity.mappinboard.R;
import mapactivity.mappinboard.SampleActivity;

class PlaceDetailHandler extends Handler {
    /**
     * Every case reads or changes this activity's views and fields, so messages must be handled on
     * the activity's UI thread.
     */
    final PlaceDetailAct activity;
    boolean bPhotosLoaded = false ;
    boolean bAttrLoaded = false;
    boolean commentsLoaded = false ;
    boolean placeLoaded = false;
    boolean bFav =false;
    boolean bLiked =false;
    boolean bShared =false;
    boolean bReported = false;
    boolean bPhotoView = false;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * this object has to be built on the UI thread for its view work to be legal.
     */
    PlaceDetailHandler(PlaceDetailAct placedetailact) {
        activity = placedetailact;
    } 

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        // Each value of what selects one branch below. Unknown codes reach default and are ignored
        // after super.handleMessage.
        int msgIncoming = msg.what;

        switch(msgIncoming)
        {
        case 0:
            // a background thread reports that its handler is ready
            String threadName = (String) msg.obj;
            // For the list loader thread, its handler is cached once and handed to tripAdapter.
            // Control then falls out of the if chain into the place and photo requests below.
            if(threadName.equalsIgnoreCase("LocalImgList_thread")) {
                if(activity.loaderHandler == null)
                    activity.loaderHandler = activity.loaderThread.getHandler();
                activity.tripAdapter.handler = activity.loaderHandler;
            }
            else if(threadName.equalsIgnoreCase("singlephoto_thread")) {
                if(activity.photoHandler == null)
                    activity.photoHandler = activity.photoThread.getHandler();
                if(activity.photoHandler != null)
                    activity.photoHandler.isLoading = true;
                break;
            }
            // Reached for the list loader and for any thread name other than the two checked
            // above. The requests are sent only if loaderHandler has already been set.
            Bundle placeParams = new Bundle();
            placeParams.putString("placeguid", activity.placeGuid);
            if(activity.loaderHandler != null) {
                // Two requests go to the loader in this order: 50120 carrying the place guid under
                // "placeguid", then 101010.
                Message placeMsg = activity.loaderHandler.obtainMessage();
                placeMsg.setData(placeParams);
                placeMsg.what = 50120;
                activity.loaderHandler.sendMessage(placeMsg);
                Bundle photoParams = new Bundle();
                // The photo request reuses the place guid, stored under the key "photoguid".
                photoParams.putString("photoguid", activity.placeGuid);
                Message photoMsg = activity.loaderHandler.obtainMessage();
                photoMsg.setData(photoParams);
                photoMsg.what = 101010;
                activity.loaderHandler.sendMessage(photoMsg);
            }
            break;

        // Builds the top and middle sections from the parcelled PlaceObject. When the bundle holds
        // no "placedetail" object, nothing on screen changes.
        case 50420:
            PlaceObject  plobj = null;
            plobj = (PlaceObject)msg.getData().getParcelable("placedetail");
            if(plobj != null) {
            	//Basic info
                activity.lat = plobj.latitude ;
                activity.lng = plobj.longitude ;
            	LinearLayout llBasic = new LinearLayout(activity.context);
            	// llBasic is the first row: a location icon block followed by the place title.
            	LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            	lp0.gravity = Gravity.LEFT;
            	llBasic.setLayoutParams(lp0);
            	llBasic.setPadding(10,15,10,15);
            	//location icon
                ImageView loctIcon = new ImageView(activity.context);
                // Width and height are fixed at 35 pixels each, with a layout weight of 3.
                LayoutParams lp11 = new LinearLayout.LayoutParams(35,35, 3);
                lp11.gravity = Gravity.LEFT;
                loctIcon.setLayoutParams(lp11);
                loctIcon.setImageResource(R.drawable.icon_locatecenter1_md);
                LayoutParams lp12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llCenterBlock = new LinearLayout(activity.context);
                lp12.setMargins(10, 0, 10, 0);
                llCenterBlock.setGravity(Gravity.LEFT);
                llCenterBlock.setVerticalGravity(Gravity.CENTER);
                llCenterBlock.addView(loctIcon);
                llBasic.addView(llCenterBlock, lp12);
                llBasic.setVerticalGravity(Gravity.CENTER);
                TextView txtPlaceName = new TextView(activity.context);
                String sPlaceName = plobj.title;
                // A null title is shown as an empty name followed by the ">>" marker, rather than
                // the text "null".
                if ( sPlaceName==null )sPlaceName="";                
                txtPlaceName.setTextColor(Color.parseColor("#808080"));
                txtPlaceName.setTextSize(14);
                txtPlaceName.setText(sPlaceName+"  >>" );
                txtPlaceName.setPadding( 0 , 0, 10, 0 );
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The title is limited to five sixths of the screen width; for example, a
                // 720-pixel screen gives 720*5/6 = 600 pixels.
                lp1.width = activity.screenWidth*5/6;
                llBasic.addView(txtPlaceName, lp1);
                activity.placeItemView.addView(llBasic);
                
                // placeItemView carries the coordinates and name so that mapClickListener can read
                // them when the row is tapped.
                activity.placeItemView.latitude = plobj.latitude;
                activity.placeItemView.longitude = plobj.longitude;
              
                if (plobj.title==null) sPlaceName = "";
                activity.placeItemView.name = sPlaceName;                
                activity.placeItemView.setOnClickListener(activity.mapClickListener);
                
                //Initialize Add-to-Favorites block 
                LinearLayout llFav = new LinearLayout(activity.context);
                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                lp4.gravity = Gravity.LEFT;
                llFav.setLayoutParams(lp4);
                llFav.setPadding(10,15,10,15);
                //like icon
                ImageView ivFavlike = new ImageView(activity.context);
                LayoutParams lp5 = new LinearLayout.LayoutParams(35,35, 3);
                lp5.gravity = Gravity.LEFT;
                // Ids 70600 and 70610 let cases 50660 and 50750 find this icon and its label
                // inside topDivider again later.
                ivFavlike.setId(70600);
                ivFavlike.setLayoutParams(lp5);
                // The place counts as a favourite only when favoriteGuid is non-null, non-empty
                // and not the all-zero guid string. The same three-part test is repeated below for
                // the label and the listener.
                if((plobj.favoriteGuid != null && !plobj.favoriteGuid.equalsIgnoreCase("") && !plobj.favoriteGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))  ) {
                    ivFavlike.setImageResource(R.drawable.iconmini_liked1);
                }
                else {
                    ivFavlike.setImageResource(R.drawable.iconmini_add1);
                }
                // The icon is hidden, yet its image is still kept in step with the favourite state
                // here and in the toggle cases.
                ivFavlike.setVisibility(View.GONE);

                LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout favlikeview = new LinearLayout(activity.context);
                lp6.setMargins(0, 0, 10, 0);
                favlikeview.setGravity(Gravity.LEFT);
                llFav.addView(favlikeview, lp6);
                TextView txtIsFav = new TextView(activity.context);
                txtIsFav.setId(70610);                
                String sPlaceDetailfav = activity.getResources().getString(R.string.place_detail_isfav);
                // Label precedence: the owner always sees the "mine" text. Other users see "done"
                // if the place is a favourite, and the plain favourite prompt otherwise. userGuid
                // must be non-null, because it is the receiver of equalsIgnoreCase.
                if(activity.userGuid.equalsIgnoreCase(plobj.ownerGuid)){
                    sPlaceDetailfav = activity.getResources().getString(R.string.place_detail_place_mine);
              }
              else {
                  if( (plobj.favoriteGuid != null && !plobj.favoriteGuid.equalsIgnoreCase("") && !plobj.favoriteGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))  ) {
                      sPlaceDetailfav = activity.getResources().getString(R.string.place_detail_isfav_done);
                  }
              }
                txtIsFav.setTextColor(Color.parseColor("#808080"));
                txtIsFav.setTextSize(14);
                txtIsFav.setText(sPlaceDetailfav);
                txtIsFav.setPadding(5 , 0, 10, 0);
                // mdivider is the tappable favourite button. Cases 50660 and 50750 reach it
                // through the icon's getParent(), so the icon must stay a direct child of it.
                DividerView mdivider = new DividerView(activity.context);
                mdivider.showDivider = false;
                mdivider.setBackgroundDrawable( activity.getResources().getDrawable(R.drawable.button_background_selector) );
                mdivider.setOrientation(LinearLayout.HORIZONTAL);
                mdivider.setPadding(10,12,10,12);
                mdivider.addView(ivFavlike);
                mdivider.addView(txtIsFav);
                llFav.addView(mdivider, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                
                //add to my map mdivider
                String sFavMap = "";
                // The second button offers delete to the owner and add-to-my-map to everyone else.
                // Its click listener, set below, follows the same owner test.
                if(activity.userGuid.equalsIgnoreCase(plobj.ownerGuid)){
                    sFavMap = activity.getResources().getString(R.string.favlike_option_delete);
                }
                else {
                    sFavMap = activity.getResources().getString(R.string.place_detail_addtomymap);
                }

                TextView txtFavMap = new TextView(activity.context);              
                txtFavMap.setTextColor(Color.parseColor("#808080"));
                txtFavMap.setTextSize(14);
                txtFavMap.setText(sFavMap);
                txtFavMap.setPadding(10 , 0, 10, 0);

                TextView favMap = new TextView(activity.context); 
                              
                DividerView dividermap = new DividerView(activity.context);
                dividermap.showDivider = false;
                dividermap.setBackgroundDrawable( activity.getResources().getDrawable(R.drawable.button_background_selector) );
                dividermap.setOrientation(LinearLayout.HORIZONTAL);
                dividermap.setPadding(10,12,10,13);
                dividermap.addView(favMap);
                dividermap.addView(txtFavMap);
                if(activity.userGuid.equalsIgnoreCase(plobj.ownerGuid))
                    dividermap.setOnClickListener(activity.deletePlaceListener);
                else
                    dividermap.setOnClickListener(activity.tripersClickListener);
                LinearLayout.LayoutParams  lp001 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp001.setMargins(15, 0, 0, 0);
                llFav.addView(dividermap, lp001);
                
                //add to photo map mdivider
                String sPhotopinning = activity.getResources().getString(R.string.btn_photo_pinning); ;           
                TextView txtPhotopinning = new TextView(activity.context);              
                txtPhotopinning.setTextColor(Color.parseColor("#808080"));
                txtPhotopinning.setTextSize(14);
                txtPhotopinning.setText(sPhotopinning);
                txtPhotopinning.setPadding(10 , 0, 10, 0);

                TextView photopinning = new TextView(activity.context);                               
                DividerView photomap = new DividerView(activity.context);  
                photomap.showDivider = false;
                photomap.setBackgroundDrawable( activity.getResources().getDrawable(R.drawable.button_background_selector) );
                photomap.setOrientation(LinearLayout.HORIZONTAL);
                photomap.setPadding(10,12,10,13);
                photomap.addView(photopinning);
                photomap.addView(txtPhotopinning);
                photomap.setOnClickListener(activity.addressClickListener);
                LinearLayout.LayoutParams  lpPhotoMap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpPhotoMap.setMargins(15, 0, 0, 0);
                llFav.addView(photomap, lpPhotoMap);

                // All three buttons share the llFav row, which becomes one child of topDivider.
                activity.topDivider.addView(llFav);
                
                  
                // The click listeners read the description from hint, the item guid from label and
                // the favourite guid from value.
                mdivider.hint = plobj!=null?plobj.description:"";                
                mdivider.label=plobj.itemGuid;
                // The owner gets myPlaceListener. A favourite gets removeFavoriteListener.
                // Anything else gets likeClickListener, with value still holding favoriteGuid,
                // which may be null, empty or the zero guid.
                if(activity.userGuid.equalsIgnoreCase(plobj.ownerGuid))  //my own place
                    mdivider.setOnClickListener(activity.myPlaceListener);
                else {
                    if(plobj.favoriteGuid != null && !plobj.favoriteGuid.equalsIgnoreCase("") && !plobj.favoriteGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                        mdivider.value = plobj.favoriteGuid;
                        mdivider.setOnClickListener(activity.removeFavoriteListener);
                    }
                    else {
                        mdivider.value = plobj.favoriteGuid;
                        mdivider.setOnClickListener(activity.likeClickListener);
                    }
                 }
                 
                /*
                 * after place basic info layouts are ready , load cover photo in background
                 */
                Bitmap bmLarge;
                // photoHandler must be set before this message arrives, or this dereference
                // throws; when inactive, the cover, description and author blocks are all skipped.
                if(activity.photoHandler.isLoading) {
                	// An imageUrl of three characters or fewer counts as no cover. For example,
                	// "ab.j" (length 4) is fetched, while "a.j" (length 3) takes the placeholder
                	// path.
                	if (plobj.imageUrl == null || plobj.imageUrl == "" || plobj.imageUrl.length() <=3){
                    	bmLarge = BitmapFactory.decodeResource(activity.context.getResources(), R.drawable.iconmini_loc2); 
                        // With no cover, a placeholder item is posted straight to placeDetailHandler under
                        // 22252, but its photoGuid is "", which case 22252 treats as no photo.
                        Bundle postparams = new Bundle();
                        PhotoItem item = new PhotoItem();
                        item.photoGuid = "";
                        item.title = null;
                        item.description = null;
                        item.index = -1 ;
                        item.ownerGuid = null;
                        item.nickName = "";
                        item.placeGuid = "";
                        item.bitmap = bmLarge ;
                        item.commentCount = 0 ;
                        postparams.putParcelable("photo", item);
                        Message msgthread = activity.placeDetailHandler.obtainMessage();
                        msgthread.setData(postparams); 
                        msgthread.what = 22252;                    
                    	activity.placeDetailHandler.sendMessage(msgthread);
                    }
                    else {
                    	
                    	// imageUrl is treated as a file name relative to a fixed cover base
                    	// address. The full address and the place guid go to the photo thread
                    	// under code 2252.
                    	String path1 = "http://imgcdn.pinmap.example/covers/" + plobj.imageUrl;                    
                    
                        String content_pic = path1;            
                        Bundle postparams = new Bundle();
                        postparams.putString("coverimageurl", content_pic);
                        postparams.putString("placeguid", plobj.itemGuid);
        
                        Message msgthread = activity.photoHandler.obtainMessage();
                        msgthread.setData(postparams);                    
                        msgthread.what = 2252;                    
                        activity.photoHandler.sendMessage(msgthread);
                    }
                
                    // llPlace holds the author block and is added to middleDivider at the end of
                    // this branch.
                    LinearLayout.LayoutParams lpCenter = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
                    LinearLayout llPlace = new LinearLayout(activity.context);
                    llPlace.setLayoutParams(lpCenter);
                    lpCenter.gravity = Gravity.LEFT;
                    llPlace.setPadding(10, 10, 10, 10);

                    LinearLayout.LayoutParams lpntitle = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
                    lpntitle.gravity = Gravity.LEFT;
                    lpntitle.setMargins(15, 5, 5, 5);
                    
                    LinearLayout.LayoutParams lpntdesc = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
                    lpntdesc.gravity = Gravity.LEFT;
                    lpntdesc.setMargins(15, 5, 5, 5);

                    // This reads activity.placeObject rather than the parcelled plobj, so the
                    // activity must already hold that object when this message arrives; otherwise
                    // this line throws.
                    String sDescp = activity.placeObject.description;
                    if(sDescp != null && sDescp.length() != 0) {
                        TextView txtDescp = new TextView(activity.context);
                        txtDescp.setTextColor(Color.parseColor("#303030"));
                        txtDescp.setTextSize(20);
                        txtDescp.setText(sDescp);
                        txtDescp.setLayoutParams(lpntdesc);
                        txtDescp.setPadding(0, 10, 0, 0);
                        LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout ndescpview = new LinearLayout(activity.context);
                        lp8.setMargins(0, 5, 10, 0);
                        ndescpview.setGravity(Gravity.LEFT);
                        ndescpview.addView(txtDescp);
                        // Bottom padding depends on the description: 0 pixels when the description
                        // is shown, 20 pixels when it is null or empty.
                        activity.actionLayout.setPadding(0, 0, 10, 0);
                        activity.actionLayout.addView(ndescpview);
                    }
                    else {
                        activity.actionLayout.setPadding(0, 0, 10, 20);
                    }

                    // the author's profile photo is never downloaded here
                    Bitmap cacheBmp;
                    try {
                        cacheBmp = null;
                        if(cacheBmp != null && activity.placeObject.photo != null && activity.placeObject.photo != ""){
                            cacheBmp = PlaceDetailAct.scaleToWidth(HttpUtil.fetchBitmap("http://pinmap.example/photos_usr/" + activity.placeObject.photo),50);
                        }
                    } catch (Throwable t) {
                        Log.e("Log", "Thread stopped due to error", t);
                        cacheBmp = null;
                    }
                                  
                    if(cacheBmp != null) {                                            
                        ImageView ivuser = new ImageView(activity.context);
                        LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3);
                        lp3.gravity = Gravity.LEFT;                 
                        ivuser.setLayoutParams(lp3);                    
                        ivuser.setImageBitmap(cacheBmp);
                        LinearLayout nphoto = new LinearLayout(activity.context);
                        lp3.width = 60;
                        nphoto.addView(ivuser, lp3);
                        llPlace.addView(nphoto);
                        
                    }
                    LinearLayout ndtextview = new LinearLayout(activity.context);
                    ndtextview.setOrientation(LinearLayout.VERTICAL);

                    TextView nickname = new TextView(activity.context);
                    // The author line is the place_detail_by string followed by ownerName, or by
                    // nothing when ownerName is null.
                    String sAuthor = activity.placeObject.ownerName ;
                    if ( sAuthor==null )sAuthor="";
                    nickname.setTextColor(Color.parseColor("#425C8C"));
                    nickname.setTextSize(14);
                    nickname.setText(activity.getResources().getString(R.string.place_detail_by) + sAuthor);
                    nickname.setPadding(20, 0, 10, 10);
                    // Stores author guid and name on the activity for ownerClickListener to read
                    // when the nickname is tapped.
                    activity.objectOwner =activity.placeObject.ownerGuid;
                    activity.ownerNickName =activity.placeObject.ownerName;
                    nickname.setOnClickListener(activity.ownerClickListener);

                    LayoutParams lp10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The author line takes three quarters of the screen; for example, 720*3/4 =
                    // 540 pixels.
                    lp10.width = activity.screenWidth*3/4;
                    ndtextview.addView(nickname, lp10);

                    llPlace.addView(ndtextview, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    activity.middleDivider.addView(llPlace);
                }
                
            } //end of if(plobj != null)
            break;    
            
        // Shows the cover bitmap from a PhotoItem. A missing item, the empty photoGuid used by the
        // placeholder path, or a null bitmap hides photoLayout and narrows actionLayout's padding
        // instead.
        case 22252:
            PhotoItem pi = null ;
            pi = (PhotoItem)msg.getData().getParcelable("photo");
            Bitmap bm = null;
            if(pi != null && pi.photoGuid != "")
                bm = pi.bitmap;
            if(bm != null) {
                // The bitmap is also kept on the activity as placeholderBitmap, so it stays
                // available to code outside this handler.
                activity.placeholderBitmap = bm;
                                            
                activity.coverView = new ActPhotoView(activity.context);
                activity.coverView.setImageBitmap(activity.placeholderBitmap);
                activity.coverView.setPadding(20, 15, 10, 15);
                // Clearing photoLayout first means a repeated 22252 message replaces the cover
                // instead of stacking a second image.
                activity.photoLayout.removeAllViews();
                activity.photoLayout.addView(activity.coverView);                 
                    
            }
            else{
                activity.photoLayout.setVisibility(View.GONE);
                activity.actionLayout.setPadding(5, 0, 0, 0);
            }
            break;
        // Shows the first top comment; photoRows and thumbnails are filled by the activity
        // before this message is sent.
        case 50770:
        	// A null photoRows is treated like an empty list, and both lead to the else branch,
        	// which hides llComment.
        	int nCount = 0;
        	if(activity.photoRows == null){
        		nCount = 0;
        	}else{
        		nCount = activity.photoRows.size();
        	}
            
            if (nCount > 0) {
            	LinearLayout llComment = (LinearLayout) activity.findViewById(R.id.llComment);
            	// llComment becomes visible only while llNocomment is GONE. The code assumes
            	// llNocomment exists whenever llComment does.
            	if (llComment != null) {
            		LinearLayout ll = (LinearLayout) activity.findViewById(R.id.llNocomment);
            		if (ll.getVisibility() == View.GONE) {
            			llComment.setVisibility(View.VISIBLE);
            		}
				}
            	
            	final AddresseTextView tvCommentTitle = (AddresseTextView) activity.findViewById(R.id.tvCommentTitle);
            	// Only the first row is shown. Its PhotoDesc, PhotoGuid and OwnerGuid values go
            	// onto the title view for titleClickListener.
            	tvCommentTitle.setText(activity.photoRows.get(0).getAsString("PhotoDesc"));
            	tvCommentTitle.title = activity.photoRows.get(0).getAsString("PhotoDesc");
            	tvCommentTitle.itemGuid = activity.photoRows.get(0).getAsString("PhotoGuid");
            	tvCommentTitle.ownerGuid = activity.photoRows.get(0).getAsString("OwnerGuid");
            	tvCommentTitle.setOnClickListener(activity.titleClickListener);
				ActPhotoView ivCommentCP = (ActPhotoView) activity.findViewById(R.id.ivCommentP);
				
				// thumbnails must be non-null here; only photoRows gets a null check.
				int y = activity.thumbnails.size();
				Bitmap cPhoto = null;

				if (activity.thumbnails.size() > 0) {
					cPhoto = activity.thumbnails.get(0);
				}
				// The image and its click listener are set only when the first thumbnail is
				// non-null; otherwise the view keeps whatever it showed before.
				if (y > 0 && cPhoto != null) {
					ivCommentCP.title = activity.photoRows.get(0).getAsString("PhotoDesc");
					ivCommentCP.itemGuid = activity.photoRows.get(0).getAsString("PhotoGuid");
					ivCommentCP.setImageBitmap(cPhoto);
					ivCommentCP.setOnClickListener(activity.photoClickListener);
	            }

				int nWidth = 0;
				// A single row hides the right arrow and gives the title more room. For example,
				// on a 720-pixel screen the width is 620 for one row and 570 for several rows.
				if (nCount == 1) {
                	LinearLayout llRightArrow = (LinearLayout) activity.findViewById(R.id.llRightArrow);
                	llRightArrow.setVisibility(View.GONE);
					nWidth = activity.screenWidth - 100;
				}
				else
				{
					nWidth = activity.screenWidth - 150;
				}
				tvCommentTitle.setWidth(nWidth);
			}
			  
            else {
            	LinearLayout llComment = (LinearLayout) activity.findViewById(R.id.llComment);
            	if (llComment != null) {
                	llComment.setVisibility(View.GONE);
    			}
            }
            break;           
            
        // Asks the activity to reload with the "mymaps" command.
        case 80000:
            activity.loadByCommand("mymaps");
            break;

        // Fills the same comment area used by 50770 with a trip's title and image, read from the
        // message bundle.
        case 80020:
            Bundle tripData = msg.getData();
            String tripGuid = tripData.getString("tripguid");
            String tripUserGuid = tripData.getString("userguid");
            String tripTitle = tripData.getString("title");
            // Every dot in the file name gets "_300" added before it. For example, "trip.jpg"
            // becomes "trip_300.jpg" and "a.b.jpg" becomes "a_300.b_300.jpg". A missing
            // "imagefile" entry throws here.
            String tripImageFile = tripData.getString("imagefile").replace(".", "_300.");
            // The local path is the external storage directory, a folder name taken from a string
            // resource, and the rewritten file name.
            String tripImagePath = ImageStorage.getExternalStorageDir() + "/" + activity.getResources().getString(2131165315) + "/" + tripImageFile;
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(2131165415), Toast.LENGTH_SHORT).show();
            TextView tvinfo = (TextView)activity.findViewById(2131099705);
            if(tvinfo != null)
                tvinfo.setText(activity.getResources().getString(2131165398));
            LinearLayout llNoTripComment = (LinearLayout)activity.findViewById(R.id.llNocomment);
            // Clears photoRows before the trip is shown in the comment area.
            activity.photoRows.clear();
            // llNocomment is hidden so that llComment can take its place.
            llNoTripComment.setVisibility(View.GONE);
            AddresseTextView tvTripTitle = (AddresseTextView) activity.findViewById(R.id.tvCommentTitle);
            if(tvTripTitle != null) {
                tvTripTitle.setText(tripTitle);
                tvTripTitle.title = tripTitle;
                tvTripTitle.itemGuid = tripGuid;
                tvTripTitle.ownerGuid = tripUserGuid;
                tvTripTitle.setOnClickListener(activity.titleClickListener);
            }
            ActPhotoView ivTripPhoto = (ActPhotoView) activity.findViewById(R.id.ivCommentP);
            if(ivTripPhoto != null) {
                ivTripPhoto.title = tripTitle;
                ivTripPhoto.itemGuid = tripGuid;
                // The image is decoded only if the file is already on disk; otherwise the view
                // keeps its previous bitmap.
                if(ImageStorage.fileExists(tripImagePath))
                    ivTripPhoto.setImageBitmap(BitmapFactory.decodeFile(tripImagePath, null));
                ivTripPhoto.setOnClickListener(activity.photoClickListener);
            }
            ((LinearLayout) activity.findViewById(R.id.llRightArrow)).setVisibility(View.GONE);
            tvTripTitle.setWidth(activity.screenWidth - 100);
            LinearLayout llTripComment = (LinearLayout) activity.findViewById(R.id.llComment);
            if(llTripComment != null)
                llTripComment.setVisibility(View.VISIBLE);
            break;

        // Rebuilds the comment footer: an input box and post button, a header with the comment
        // count, then one row per comment from the bundle.
        case 101011:
            if(activity.footerDivider != null) {
                activity.footerDivider.removeAllViews();  //cleanup previous view
                LayoutParams  lp100 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp100.setMargins(10, 10, 10, 10);
                // 0xfff3f3f3 is an opaque light grey in ARGB.
                activity.footerDivider.setBackgroundColor(0xfff3f3f3);
                GlobalCache application = (GlobalCache) activity.getApplication();

                LinearLayout  llCnt = new LinearLayout(activity.context);
                llCnt.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams ll100 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 49);

                Button buttonpost = new Button(activity.context);
                // The button label reflects the login state only at build time.
                // CommentSubmitListener checks the login state again on each tap.
                if (application.isLoggedIn()) {
                    buttonpost.setText(R.string.btn_comment_post);
                } else {
                    buttonpost.setText(R.string.comment_nologin);
                }
                // The listener reaches the activity through this handler's activity field.
                buttonpost.setOnClickListener(new CommentSubmitListener(PlaceDetailHandler.this));
                
                EditText edittextcontent = new EditText(activity.context);
                // Id 123456 must match the id CommentSubmitListener looks up. The EditText and the
                // button are both children of llCnt, which is the button's parent.
                edittextcontent.setId(123456);
                edittextcontent.setLines(4);
                edittextcontent.setGravity(Gravity.TOP | Gravity.LEFT);
                // The input box width is nine tenths of the screen; for example, 9*720/10 = 648
                // pixels.
                edittextcontent.setWidth(9*activity.screenWidth/10);
                edittextcontent.setHeight(150);
                edittextcontent.setHint("评论");
                ll100.setMargins(20, 10, 20, 10);
                edittextcontent.setLayoutParams(ll100);
                llCnt.addView(edittextcontent, ll100); 
                llCnt.addView(buttonpost);
                
                activity.footerDivider.addView(llCnt, lp100);

                LayoutParams  lp300 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout  llForumT = new LinearLayout(activity.context);
                llForumT.setOrientation(LinearLayout.VERTICAL);
                TextView tvForumT = new TextView(activity.context);
                
                // The header reads tv_comments, then the count from placeObject in parentheses
                // followed by tv_bars. For example, 5 comments put "(5" plus the tv_bars text plus
                // ")" after the label.
                int ntotalcount = activity.placeObject.commentCount;
                
                String strForum = activity.getString(R.string.tv_comments) + "(" + Integer.toString(ntotalcount) +  activity.getString(R.string.tv_bars) + ")";
            	tvForumT.setTextColor(Color.parseColor("#808080"));
                tvForumT.setTextSize(16);
                tvForumT.setText(strForum);  	//forumtitle
            	tvForumT.setPadding(30, 10, 10, 10);
            	llForumT.addView(tvForumT, lp300);
            	// As with mdivider in 50420, label and hint carry the place guid and description
            	// for code that reads the footer.
            	activity.footerDivider.label = activity.placeObject.itemGuid;
            	activity.footerDivider.hint = activity.placeObject.description;
            	activity.footerDivider.addView(llForumT, lp300);
            	
            	Bundle bundle2 = msg.getData();
                if(bundle2 != null ) {
                	// If the bundle has no "commentlist" entry, only the input box and header are
                	// shown.
                	ArrayList<CommentObject> mComment = bundle2.getParcelableArrayList("commentlist");
                    if(mComment != null){
                        int highestsize = mComment != null ? mComment.size() : 0 ;
                        for(int i=0; i < highestsize; i++){
                            // Each comment becomes a horizontal row: a fixed avatar image, then a
                            // vertical column with the nickname followed by a colon, and the memo
                            // text below it.
                            String replytext21 = mComment.get(i).memo;                        
                            String nickname21 = mComment.get(i).nickName;
                            
                            LinearLayout  llForum12 = new LinearLayout(activity.context);
                            llForum12.setOrientation(LinearLayout.HORIZONTAL);
                            ImageView ivuser21 = new ImageView(activity.context);
                            ivuser21.setImageResource(2130837711);
                            LayoutParams lp21 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            LinearLayout view21 = new LinearLayout(activity.context);
                            lp21.setMargins(0, 5, 5, 0);
                            view21.setGravity(Gravity.LEFT);
                            view21.setPadding(15, 10, 10, 10);
                            view21.addView(ivuser21);
                            llForum12.addView(view21,lp21);
                            LinearLayout  llForum212 = new LinearLayout(activity.context);
                            llForum212.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout  llForum2121 = new LinearLayout(activity.context);			//nick name
                            llForum2121.setOrientation(LinearLayout.VERTICAL);
                            TextView  txtNickname21 = new TextView(activity.context);
                            txtNickname21.setTextColor(Color.parseColor("#808080"));
                            txtNickname21.setTextSize(16);
                            txtNickname21.setText(nickname21+":");
                            txtNickname21.setPadding(5, 0, 5, 0);
                            llForum2121.addView(txtNickname21,lp21);
                            llForum212.addView(llForum2121,lp21);                        
                            LinearLayout  llForum2122 = new LinearLayout(activity.context);			//reply content
                            llForum2122.setOrientation(LinearLayout.VERTICAL);
                            TextView  txtReplay21 = new TextView(activity.context);
                            txtReplay21.setTextColor(Color.parseColor("#808080"));
                            txtReplay21.setTextSize(16);
                            txtReplay21.setText(replytext21);
                            txtReplay21.setPadding(5, 0, 10, 10);
                            llForum2122.addView(txtReplay21,lp21);              
                            llForum212.addView(llForum2122,lp21);
                            
                            llForum12.addView(llForum212,lp21);
                            
                            activity.footerDivider.addView(llForum12, lp100);
                        }
                    }
                }
            }
            break;
        // Marks the place as a favourite in the row built by 50420. Views 70600 and 70610 must
        // already exist in topDivider, or the lookups return null and the calls that follow throw.
        case 50660:
            Bundle placeguids2 = msg.getData();
            String placeguid2 = placeguids2.getString("favguid");
            String userguid2 = placeguids2.getString("userguid");
            
        	ImageView view3 = (ImageView)activity.topDivider.findViewById(70600);
        	view3.setImageResource(R.drawable.iconmini_liked1);
        	
    		TextView tvFavor = (TextView) activity.topDivider.findViewById(70610);
    		tvFavor.setText(R.string.place_detail_isfav_done);
    		// The listener and the new favourite guid go on the divider that holds the icon.
    		DividerView favAdded = (DividerView) view3.getParent();
    		// Storing the new favourite guid on the divider lets removeFavoriteListener know which
    		// favourite to remove on the next tap.
    		favAdded.value = placeguid2;
    		favAdded.setOnClickListener(activity.removeFavoriteListener);
            
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(2131165341), Toast.LENGTH_SHORT).show();
            break;
            
        // Undoes 50660: the icon and label go back to the add state, the divider's value is
        // cleared to null, and likeClickListener takes over the tap.
        case 50750:           
            Bundle ndeletepla1ce = msg.getData();
            String deleteplaceguid3 = ndeletepla1ce.getString("favguid");
            String userguid3 = ndeletepla1ce.getString("userguid");

            ImageView ivFavDeleted = (ImageView)activity.topDivider.findViewById(70600);
            ivFavDeleted.setImageResource(R.drawable.iconmini_add1);

            TextView tvFavDeleted = (TextView) activity.topDivider.findViewById(70610);
            tvFavDeleted.setText(R.string.place_detail_isfav);
            DividerView favRemoved = (DividerView) ivFavDeleted.getParent();
            favRemoved.value = null;
            favRemoved.setOnClickListener(activity.likeClickListener);

            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(2131165386), Toast.LENGTH_SHORT).show();
            break;

        // Opens SampleActivity with menu item 10065 and finishes this screen, so Back does not
        // return to it.
        case 80047:
            Intent loginIntent = new Intent(activity, SampleActivity.class);
            loginIntent.putExtra("menuitem", 10065);
            activity.startActivity(loginIntent);
            activity.finish();
            break;
        
        // Reveals footerLayout; nothing in this handler hides it again.
        case 40002:
            activity.footerLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        
        }
        
    }

}
