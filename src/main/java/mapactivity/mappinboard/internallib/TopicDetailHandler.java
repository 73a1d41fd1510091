/*
 * Updates the views of TopicDetailAct in response to messages, chosen by their what code; codes it
 * does not handle are ignored. Message 0 from a worker thread hands that worker's handler to the
 * activity and, except for the single-photo thread, requests data from the local-image worker.
 * 50420 builds the like cell, requests a cover and adds the title and owner rows. 22252 shows a
 * cover bitmap, and 50660 and 50750 switch the like cell between its two states. 50770 fills the
 * first-photo strip and 101011 builds the comment footer.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

// ui 界面渲染处理
class TopicDetailHandler extends Handler {
	boolean isLocalImagesLoading = false;
	boolean singlePhotoLoaded = false;
	boolean photoLoaded = false;
	boolean placeLoaded = false;
	boolean commentsLoaded = false;
	boolean favoriteLoaded = false;
	boolean folderLoaded = false;
	boolean listShown = false;
	
	boolean contentDirty = false;
	
	final TopicDetailAct activity;

	TopicDetailHandler(TopicDetailAct activity) {
		this.activity = activity;
	}
	
	// 处理消息机制，自定义目的是改变ui
	@Override
	public void handleMessage(Message msg) {
		// The base Handler implementation does nothing, so all the work happens in the switch
		// below.
		super.handleMessage(msg);

		Bundle bundle = null;
		Bundle b = null;
		
		switch (msg.what) 
		{
		// 工作线程初始化完成
		case 0:
			// msg.obj must be a non-null String holding the worker's thread name. The names are
			// compared ignoring case.
			String tn = (String)msg.obj;
			if (tn.equalsIgnoreCase("LocalImgList_thread")) {
				// Each worker handler is adopted only once, and later ready messages keep the
				// first one.
				if (activity.localImageHandler == null) {

					activity.localImageHandler = activity.localImageThread.getHandler();		
				}
			} else if (tn.equalsIgnoreCase("singlephoto_thread")) {

				if (activity.singlePhotoHandler == null) {

					activity.singlePhotoHandler = activity.singlePhotoThread.getHandler();
					
				}
				// Setting ready unlocks the cover and owner part of case 50420, which is skipped
				// while the flag is false.
				if (activity.singlePhotoHandler != null) {
					activity.singlePhotoHandler.ready = true;
				}
				// The single-photo thread stops here. Any other name, including
				// LocalImgList_thread, falls through to the two data requests below.
				break;
			}
			if (activity.localImageHandler != null) {

				b = new Bundle();
		        b.putString("placeguid", activity.placeGuid);
		        
				Message msglist = activity.localImageHandler.obtainMessage();
				msglist.setData(b);
				// Both requests carry the activity's placeGuid: first under placeguid with what
				// 50120, then under photoguid with what 101010. If localImageHandler is still
				// null, neither request is sent.
				msglist.what = 50120;
				activity.localImageHandler.sendMessage(msglist);
				
				b = new Bundle();
				b.putString("photoguid", activity.placeGuid);
				msglist = activity.localImageHandler.obtainMessage();
				msglist.setData(b);
				msglist.what = 101010;
				activity.localImageHandler.sendMessage(msglist);					
			}
			break;
			
		case 40002:

			// 40002 only makes the title bar visible.
			activity.titleBar.setVisibility(View.VISIBLE);
			break;
			
		case 50420:
			// 网站上加载下来的地方
			bundle = msg.getData();
			// A message without a parcelable under placedetail produces no output.
			PlaceObject place = (PlaceObject)bundle.getParcelable("placedetail");
			if (place != null) {

				LinearLayout contentLayout = new LinearLayout(activity.context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				layoutParams.gravity = Gravity.LEFT;
				contentLayout.setLayoutParams(layoutParams);
				contentLayout.setPadding(10, 15, 10, 15);
				
				ImageView imageView = new ImageView(activity.context);
				
				// The icon is a fixed 35 by 35 pixels with weight 3. It is created GONE, so the
				// like cell shows only its text label.
				LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(35, 35, 3);
				imageViewParams.gravity = Gravity.LEFT;
				imageView.setId(70600);
				imageView.setLayoutParams(imageViewParams);
				
				// A place counts as favourited when favoriteGuid is non-null and differs from both
				// literals compared here. The same test is repeated below to choose the icon, the
				// text and the click listener.
				if (place.favoriteGuid != null && place.favoriteGuid.equalsIgnoreCase("") == false && place.favoriteGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") == false) {
					imageView.setImageResource(R.drawable.like);
				} else {
					imageView.setImageResource(R.drawable.unlike);
				}
				
				imageView.setVisibility(View.GONE);
				
				LinearLayout.LayoutParams likeCellParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    
				LinearLayout textViewPanel = new LinearLayout(activity.context);
			    int vuw = 10;
			    int vx = 0;
			    likeCellParams1.setMargins(vx, 0, vuw, 0);
				textViewPanel.setGravity(Gravity.LEFT);          
				contentLayout.addView(textViewPanel, likeCellParams1);
				
				TextView likeTextView = new TextView(activity.context);
				// The ids 70600 and 70610 are how cases 50660 and 50750 find the icon and text
				// again inside detailsRow. They must stay unique within that row.
				likeTextView.setId(70610);
				String likeText = activity.getResources().getString(R.string.un_like); 
				
							
				if (place.favoriteGuid != null && place.favoriteGuid.equalsIgnoreCase("") == false && place.favoriteGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") == false) {				
					likeText = activity.getResources().getString(R.string.like);
				}
				
				likeTextView.setTextColor(Color.parseColor("#808080"));
				likeTextView.setTextSize(14);
				likeTextView.setText(likeText);
				likeTextView.setPadding(5, 0, 10, 0);
        
				DividerView likeCell = new DividerView(activity.context);
				likeCell.showDivider = false;
				likeCell.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.theme_list_divider));
				likeCell.setOrientation(LinearLayout.HORIZONTAL);
				likeCell.setPadding(10, 12, 10, 12);        
				likeCell.addView(imageView);
				likeCell.addView(likeTextView);
	
				LinearLayout.LayoutParams paramsLike = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(likeCell, paramsLike);
				
				activity.detailsRow.addView(contentLayout);
				
				// label, hint and value are the fields the click listeners read. label and hint
				// are sent as placeguid and title by ShareTopicClickListener, and value is sent as
				// favguid by FavoriteClickListener3.
				likeCell.hint = (place == null ? "" : place.description);	
				likeCell.label = place.itemGuid;
				// Favourited places send taps to favoriteClickListener and the rest to
				// shareListener. value is stored in both branches, so cases 50660 and 50750 only
				// need to change the icon, the text and the listener.
				if (place.favoriteGuid != null && place.favoriteGuid.equalsIgnoreCase("") == false && place.favoriteGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") == false) {
					likeCell.value = place.favoriteGuid;
					likeCell.setOnClickListener(activity.favoriteClickListener);
				} else {					
					likeCell.value = place.favoriteGuid;
					likeCell.setOnClickListener(activity.shareListener);
				}
				
				
				// Everything from the cover request to the owner row needs the single-photo worker
				// to have reported ready through message 0. If it has not, the like row is the
				// only thing this message adds.
				if (activity.singlePhotoHandler.ready == true) {

					String coverGUID = place.imageUrl;
						// A null cover, or one of at most three characters, falls back to the
						// bundled default_cover. For example, "abc" takes the default branch,
						// while "abcd" is appended to the cover base address and sent to the
						// single-photo worker.
						if (coverGUID == null || coverGUID == "" || coverGUID.length() <= 3) {
						
							Bitmap bitmap = BitmapFactory.decodeResource(activity.context.getResources(), R.drawable.default_cover);
						
							b = new Bundle();
							// The default bitmap is wrapped in a PhotoItem with index -1 and
							// status 0. It is posted to uiHandler with what 22252, the code that
							// case 22252 below consumes.
							PhotoItem photo = new PhotoItem();				
							photo.photoGuid = "";
							photo.dateCreated = null;
							photo.placeGuid = null;
							photo.index = -1;
							photo.tags = null;
							photo.title = "";
							photo.description = "";
							photo.bitmap = bitmap;
							photo.status = 0;
							
							b.putParcelable("photo", photo);
                    
							Message photoListEvent = activity.uiHandler.obtainMessage();
							photoListEvent.setData(b);
							photoListEvent.what = 22252;
							activity.uiHandler.sendMessage(photoListEvent);
						} else {
							String serviceAddress = "http://imgcdn.mapsite.example/covers/";
							String coverImageUrl = serviceAddress + coverGUID;
							
							
							b = new Bundle();
							b.putString("coverimageurl", coverImageUrl);
							b.putString("placeguid", place.itemGuid);
							Message singlePhotoEvent = activity.singlePhotoHandler.obtainMessage();
							singlePhotoEvent.setData(b);
							// The single-photo worker receives the full cover URL and the place's
							// item guid under what 2252.
							singlePhotoEvent.what = 2252;
							activity.singlePhotoHandler.sendMessage(singlePhotoEvent);
						}
										
						layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						
						LinearLayout userCell = new LinearLayout(activity.context);
						userCell.setLayoutParams(layoutParams);
						layoutParams.gravity = Gravity.LEFT;
						userCell.setPadding(10, 10, 10, 10);
						
						LinearLayout.LayoutParams nameCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						nameCellParams.gravity = Gravity.LEFT;
						nameCellParams.setMargins(15, 5, 5, 5);
						
						layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						layoutParams.gravity = Gravity.LEFT;
						layoutParams.setMargins(15, 5, 5, 5);
						// The title row reads activity.place rather than the place carried in this
						// message. When the description is null or empty, no title row is added
						// and extraCell gets 20 pixels of bottom padding instead.
						String placeName = activity.place.description;
						if (placeName != null && placeName.length() != 0) {

							TextView placeTitle = new TextView(activity.context);
							placeTitle.setTextColor(Color.parseColor("#303030"));
							placeTitle.setTextSize(20);
							placeTitle.setText(placeName);
							placeTitle.setLayoutParams(layoutParams);
							placeTitle.setPadding(0, 10, 0, 0);						
	            
							layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

							LinearLayout placeTitleCell = new LinearLayout(activity.context);
							int t = 5;
							int vuwidth = 10;
				    
							layoutParams.setMargins(0, t, vuwidth, 0);
							placeTitleCell.setGravity(Gravity.LEFT);          
							placeTitleCell.addView(placeTitle);
				    
							activity.extraCell.setPadding(0, 0, 10, 0);
							activity.extraCell.addView(placeTitleCell);
						} else {
							activity.extraCell.setPadding(0, 0, 10, 20);
						}
						
						Bitmap newIcon = null;
						try {
							// url 为 null，用户头像不会被下载
							String url = null; 
							if (url != null && activity.place.photo != null && activity.place.photo != "") {
								url = "http://mapsite.example/photos_usr/" + activity.place.photo;
								Bitmap bitmap = HttpUtil.fetchBitmap(url);
								newIcon = TopicDetailAct.resizeBitmap(bitmap, 50);
							}
						} catch (Throwable t) {
								Log.e("Log", "Thread stopped due to error", t);  
						}
				    
						if (newIcon != null) {
						
							ImageView userIconView = new ImageView(activity.context);
							LinearLayout.LayoutParams userIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
							
							userIconParams.gravity = Gravity.LEFT;
							userIconView.setLayoutParams(userIconParams);
							userIconView.setImageBitmap(newIcon);
							
							LinearLayout userIconContainer = new LinearLayout(activity.context);	        
				       	        				
							userIconParams.width = 60;
							
							userIconContainer.addView(userIconView, userIconParams);
														
							userCell.addView(userIconContainer);	        
						}
									        
						LinearLayout userNameView = new LinearLayout(activity.context);  
						userNameView.setOrientation(LinearLayout.VERTICAL);
                
						TextView userName = new TextView(activity.context); 
						String nickName = activity.place.ownerName;  
						// A null nickname makes the label show the user_name text alone.
						if (nickName == null) {

							nickName = "";
						} 
						String userTitle = activity.getResources().getString(R.string.user_name) + nickName;
						userName.setTextColor(Color.parseColor("#425C8C"));
						userName.setTextSize(14);
						userName.setText(userTitle);
						userName.setPadding(20, 0, 10, 10);
						
						// These two fields are what OwnerProfileClickListener forwards as
						// ownerguid and nickname.
						activity.objectOwner = activity.place.ownerGuid;
						activity.objectOwnerName = activity.place.ownerName;
						userName.setOnClickListener(activity.likeListener);
						
						LinearLayout.LayoutParams userNameParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// The name column is three quarters of screenWidth in integer math. For
						// example, 480 gives 480*3/4 = 360 pixels.
						int as = activity.screenWidth*3/4;
				    
						userNameParams1.width = as;
				    
						userNameView.addView(userName, userNameParams1); 
						userCell.addView(userNameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				    
						// The owner row goes into commentRow, separate from the like row in
						// detailsRow.
						activity.commentRow.addView(userCell);
					}
				}
			break;
	    
			case 22252:
			
			bundle = msg.getData();
			PhotoItem photo = (PhotoItem)bundle.getParcelable("photo");
			
			Bitmap bitmap = null;
	        
			// A missing photo or a null bitmap hides photoCell and moves extraCell's padding to
			// the left side.
			if (photo != null && photo.photoGuid != "") {
	            
				bitmap = photo.bitmap;
			}
	        
			if (bitmap != null) {
	            
        
				// The bitmap is kept on the activity as placeholderBitmap. A new ActPhotoView
				// replaces whatever photoCell held, so repeated 22252 messages do not stack views.
				activity.placeholderBitmap = bitmap;
                activity.photoView = new ActPhotoView(activity.context);
				
				activity.photoView.setImageBitmap(activity.placeholderBitmap); 
                activity.photoView.setPadding(20, 15, 10, 15);
                activity.photoCell.removeAllViews();
                activity.photoCell.addView(activity.photoView);
			 
			} else {
	            
				activity.photoCell.setVisibility(View.GONE);
				activity.extraCell.setPadding(5, 0, 0, 0);
			}
			break;
	  
		case 50660:

			bundle = msg.getData();
			String commentId = bundle.getString("favguid");
			String userId = bundle.getString("userguid");
			
			// These lookups rely on case 50420 having already built the like row with ids 70600
			// and 70610.
			ImageView imageView = (ImageView)activity.detailsRow.findViewById(70600);
			imageView.setImageResource(R.drawable.like);
			
			TextView textView = (TextView)activity.detailsRow.findViewById(70610);
			textView.setText(R.string.like);
			// After saving, a further tap on the like cell removes the new favourite.
			DividerView likeCell = (DividerView)textView.getParent();
			// getParent yields the DividerView because 50420 added the text view directly into
			// likeCell. The favguid from the message becomes its value.
			likeCell.value = commentId;
			likeCell.setOnClickListener(activity.favoriteClickListener);
			
			Toast toastMsg = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.liked), Toast.LENGTH_SHORT);
			toastMsg.show();
			break;
	    
		case 50750:			
			bundle = msg.getData();
			commentId = bundle.getString("favguid");
			userId = bundle.getString("userguid");
			
			imageView = (ImageView)activity.detailsRow.findViewById(70600);
			imageView.setImageResource(R.drawable.unlike);
			
			// The icon and text go back to the un-liked state and taps go to shareListener again.
			// The cell's value is left unchanged.
			textView = (TextView)activity.detailsRow.findViewById(70610);
			textView.setText(R.string.un_like);
			((DividerView)textView.getParent()).setOnClickListener(activity.shareListener);
			   
			// The toast text comes from a resource referenced by its numeric id rather than an R
			// constant.
			Toast unShareToastMsg = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(2131165386), Toast.LENGTH_SHORT);
			unShareToastMsg.show();
			break;
	
		case 50770:
			int len = 0;
			
			// ids holds ContentValues entries with PhotoDesc and PhotoGuid, and titles holds
			// matching thumbnail Bitmaps. Only the first entry is shown.
			if (activity.ids == null) {

				len = 0;
			} else {
				
				len = activity.ids.size();
			}
			
			if (len > 0) {
				LinearLayout toggleLayout = (LinearLayout)activity.findViewById(R.id.titlePhotosCell);
	            if (toggleLayout != null) {
	            	toggleLayout.setVisibility(View.VISIBLE);
	            }
	            
	            // The text width starts at screenWidth minus 150. With exactly one entry, the
	            // first-photo frame is hidden and the width becomes screenWidth minus 100; for
	            // example, 480 gives 330 in the first case and 380 in the second.
	            int photoWidth = activity.screenWidth - 150;
				AddresseTextView clickableTextView = (AddresseTextView)activity.findViewById(R.id.titleFirstPhotoText);
				clickableTextView.setText(((ContentValues)activity.ids.get(0)).getAsString("PhotoDesc"));
				clickableTextView.title = ((ContentValues)activity.ids.get(0)).getAsString("PhotoDesc");
				clickableTextView.itemGuid = ((ContentValues)activity.ids.get(0)).getAsString("PhotoGuid");
                clickableTextView.setOnClickListener(activity.backListener);
                
				
			    ActPhotoView firstPhotoImageView = (ActPhotoView)activity.findViewById(R.id.titleFirstPhoto);
					
				int titleLen = activity.titles.size();
				// The thumbnail and its title, guid and listener are applied only when titles is
				// non-empty and its first element is non-null. Otherwise the image view keeps its
				// earlier state.
				Bitmap newThumb = titleLen > 0 ? (Bitmap)activity.titles.get(0) : null;
					
				if (titleLen > 0 && newThumb != null) {

					firstPhotoImageView.title = ((ContentValues)activity.ids.get(0)).getAsString("PhotoDesc");
					firstPhotoImageView.itemGuid = ((ContentValues)activity.ids.get(0)).getAsString("PhotoGuid");
					firstPhotoImageView.setImageBitmap(newThumb);
	                firstPhotoImageView.setOnClickListener(activity.mapListener);
	            }
	            
        
				if (len == 1) {
					LinearLayout firstPhotoFrame = (LinearLayout)activity.findViewById(R.id.titleFirstPhotoCell);
					firstPhotoFrame.setVisibility(View.GONE);					
					photoWidth = activity.screenWidth - 100;						
				}
	            
				clickableTextView.setWidth(photoWidth);				
					
			} else {
				// With no entries the whole photo strip is hidden.
				LinearLayout photosLayout = (LinearLayout)activity.findViewById(R.id.titlePhotosCell);
				if (photosLayout != null) {
					photosLayout.setVisibility(View.GONE);
				}				
			}
			break;			
		case 101011:

			LinearLayout.LayoutParams commentFooterParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout contentRow = new LinearLayout(activity.context);
			
			// The header reads comment_label, then "(", the commentCount, comment_label1 and ")".
			// For example, a count of 3 gives comment_label + "(3" + comment_label1 + ")".
			String commentCellTitle = Integer.toString(activity.place.commentCount);
			String commentLine = activity.getString(R.string.comment_label) + "(" + commentCellTitle + activity.getString(R.string.comment_label1) + ")";			
			contentRow.setOrientation(LinearLayout.VERTICAL);
		        
			TextView commentFooterText = new TextView(activity.context);
			commentFooterText.setTextColor(Color.parseColor("#808080"));
			commentFooterText.setTextSize(16);
			commentFooterText.setText(commentLine);
			commentFooterText.setPadding(30, 10, 10, 10);
			contentRow.addView(commentFooterText, commentFooterParams1);					
			// footerRow's label and hint are set from the place's item guid and description before
			// a new CommentClickListener is attached.
			activity.footerRow.label = activity.place.itemGuid;
			activity.footerRow.hint = activity.place.description;
			activity.footerRow.setOnClickListener(new CommentClickListener(activity));
			// Each 101011 message appends another header and its comment rows to footerRow without
			// removing earlier ones.
			activity.footerRow.addView(contentRow, commentFooterParams1);

			bundle = msg.getData();				
			if (bundle != null) {
				// Comments are optional. A bundle without commentlist still gets the header, but
				// no comment rows and no grey background.
				ArrayList<CommentObject> comments = bundle.getParcelableArrayList("commentlist");
			    
				if (comments != null) {
					int cnumber = 0;
					if (comments == null) {
						cnumber = 0;
					} else {
						cnumber = comments.size();
					}						
				
					LinearLayout.LayoutParams commentItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					commentItemParams.setMargins(10, 10, 10, 10);
				
					int row = 0;
					// Each comment becomes a horizontal row: a dot icon, then a vertical column
					// with "nickName:" above the memo text. For example, nickName x and memo y
					// show "x:" over "y".
					for (row = 0; row < cnumber; row++) {					
						
						String comment = ((CommentObject)comments.get(row)).memo;
						String user = ((CommentObject)comments.get(row)).nickName;
					    
					    LinearLayout commentItem = new LinearLayout(activity.context); 
					    commentItem.setOrientation(LinearLayout.HORIZONTAL);
					    
					    ImageView imageView1 = new ImageView(activity.context);
					    imageView1.setImageResource(R.drawable.comment_dot);
					    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    LinearLayout coloumnContainer = new LinearLayout(activity.context);
					    cellParams.setMargins(0, 5, 5, 0);
						coloumnContainer.setGravity(Gravity.LEFT);
						coloumnContainer.setPadding(15, 10, 10, 10);
						coloumnContainer.addView(imageView1);
					    commentItem.addView(coloumnContainer, cellParams);
					    
					    coloumnContainer = new LinearLayout(activity.context);	        
				        coloumnContainer.setOrientation(LinearLayout.VERTICAL);
				        LinearLayout userNameRow = new LinearLayout(activity.context);
				        userNameRow.setOrientation(LinearLayout.VERTICAL);		        
		     	        TextView userNameText = new TextView(activity.context);
		     	        userNameText.setTextColor(Color.parseColor("#808080"));
		     	        userNameText.setTextSize(16);
		     	        userNameText.setText(user + ":");
		     	        userNameText.setPadding(5, 0, 5, 0);
		     	        userNameRow.addView(userNameText, cellParams);	   	        	        		             
					    coloumnContainer.addView(userNameRow, cellParams);
					    
					    LinearLayout commentRow = new LinearLayout(activity.context);
		     	        commentRow.setOrientation(LinearLayout.VERTICAL);
		     	        		             
		     	        TextView commentText = new TextView(activity.context);
		     	        commentText.setTextColor(Color.parseColor("#808080"));
		     	        commentText.setTextSize(16);
		     	        commentText.setText(comment);
		     	        commentText.setPadding(5, 0, 10, 10);
					    commentRow.addView(commentText, cellParams);
					    coloumnContainer.addView(commentRow, cellParams);
					    commentItem.addView(coloumnContainer, cellParams);

					    activity.footerRow.addView(commentItem, commentItemParams);					
					}
					// The grey background is applied whenever commentlist is present, even when it
					// is empty.
					activity.footerRow.setBackgroundColor(0xfff3f3f3);	
				}
			}
			break;
		}
	}
}
