/*
 * Turns messages, keyed by msg.what, into changes to the album detail screen held by an
 * AlbumDetailAct. Case 0 is a handshake: when a named worker thread reports in, its handler is
 * cached on the activity, and for the local-list worker four album-guid requests go out. Later
 * messages fill the cover row, the title and note, the photo list and its count, the related
 * places and the comments, each time by adding new views to rows the activity owns. Other codes
 * show or hide the header bar or open the photo browser. All shared state lives in fields of the
 * activity.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class AlbumDetailHandler extends Handler
{
	/**
	 * The activity whose fields and rows every case reads and changes; set once in the
	 * constructor.
	 */
	final AlbumDetailAct activity;
	
    boolean stateFlag1 = false;
    boolean stateFlag2 = false;
    boolean stateFlag3 = false;
    boolean stateFlag4 = false;
    boolean stateFlag5 = false;
    boolean stateFlag6 = false;
    boolean stateFlag7 = false;
    boolean stateFlag8 = false;
    boolean stateFlag9 = false;  
    
	AlbumDetailHandler(final AlbumDetailAct act)
	{
		// The no-argument Handler constructor binds to the Looper of the thread that constructs
		// it, so this object has to be created on the UI thread for the view changes below to be
		// legal.
		super();
		activity = act;
	}
    
	
	@Override
	public void handleMessage(Message msg) 	
	{
		// The base Handler implementation does nothing, so this call has no effect on the cases
		// below.
		super.handleMessage(msg);

        // A what value not listed here is ignored; every case ends in a break, so none falls into
        // the next.
        switch (msg.what)
        {    
    	    case 22232:
    	    {
    			Bitmap imgBitmap = null;
    			
    			Bundle data = msg.getData();
    			
    			// The cover comes from the PhotoAlbum parcel under the key album; a missing parcel
    			// or a null cover leaves the row untouched.
    			PhotoAlbum result = data.getParcelable("album");
		        			
    			if(null != result)
				    imgBitmap = result.coverBitmap;
    			
    			if (imgBitmap != null && imgBitmap != null)
				{
    				// Clearing first detaches a photoView added by an earlier message, since the
    				// same view instance is added again below and a view may have only one parent.
    				activity.photoRow.removeAllViewsInLayout();
  				
    				activity.placeholderBitmap = imgBitmap;
    				
    				// photoView is created only here, on the first cover, and then reused; case
    				// 50320 can set its count only after this has run.
    				if(activity.photoView == null)
    				{
    				    activity.photoView =new PhotoCountOverlayView(activity.context);
    				    activity.photoView.setHandler(activity.handler);
    				}
    				// The image is set on every such message, so a newer cover replaces the old
    				// one in the same view.
    				activity.photoView.setImageBitmap(activity.placeholderBitmap);
    			    activity.photoRow.addView(activity.photoView);
    			    // The click listener goes on the whole row, not on photoView.
    			    activity.photoRow.setOnClickListener(activity.deleteClickListener);
				}			
    		
    			break;
    	    }
    	    
       	    case 0:
    	    {
    	    	// msg.obj carries the name of the worker thread that has reported in.
    	    	String name = (String)msg.obj;
    	    	
                // The local-list branch has no break, so after caching the handler control falls
                // through to the requests below; a name matching neither branch reaches them as
                // well, and every later message of this kind sends them again.
                if(name == "LocalImgList_thread")
                {
	    	    	if(activity.localListWorker == null)
	    	    		activity.localListWorker = activity.localListThread.getHandler();
                }
                
                else if(name == "singlephoto_thread")
                {
                	// The single-photo worker is cached and flagged running, which case 50410
                	// checks before sending it anything; this branch sends no requests.
                	if(activity.singlePhotoWorker == null)
                		activity.singlePhotoWorker = activity.singlePhotoThread.getHandler();
                	
                	if(activity.singlePhotoWorker != null)
                	    activity.singlePhotoWorker.running = true;
                	
                	break;
                }
                
    	    	// Every request carries the album's itemGuid under the key albumguid.
    	    	Bundle bd = new Bundle();
    	        bd.putString("albumguid", activity.itemGuid);
    				
    	        // Without a cached local-list worker the four requests are dropped.
    	        if(activity.localListWorker != null)
    	        {
    	            // Four requests go out in the order 50110, 50310, 50210, 101010; each gets its
    	            // own Message from obtainMessage and its own Bundle, because a Message cannot
    	            // be sent twice.
    	            Message msg2 = activity.localListWorker.obtainMessage();
    		        msg2.setData(bd);
    	            msg2.what = 50110;
    		        activity.localListWorker.sendMessage(msg2);
    		
    		        Bundle bd1 = new Bundle();
    	        
                    bd1.putString("albumguid", activity.itemGuid);
    	        
    	            msg2 = activity.localListWorker.obtainMessage();
    	            msg2.setData(bd1);
    	            msg2.what = 50310;
    		        activity.localListWorker.sendMessage(msg2);
    		
    		        Bundle bd2 = new Bundle();
    	        
                    bd2.putString("albumguid", activity.itemGuid);
    	        
                    msg2 = activity.localListWorker.obtainMessage();
    	            msg2.setData(bd2);
    	            msg2.what = 50210;
    		        activity.localListWorker.sendMessage(msg2);
    		        
    		        Bundle bd3 = new Bundle();
    	            bd3.putString("albumguid", activity.itemGuid);
    	            
                    msg2 = activity.localListWorker.obtainMessage();
    	            msg2.setData(bd3);
    	            msg2.what = 101010;
    		        activity.localListWorker.sendMessage(msg2);
    	        }
    	    	
    	    	break;
    	    }
    	    
    	    case 50410:
    	    {
    	    	Bundle datas = msg.getData();
    	    	
	    		// The parcel under albumdetail acts as the go-ahead and supplies only its
	    		// albumGuid; the title and note shown below come from activity.album instead.
	    		PhotoAlbum pa = datas.getParcelable("albumdetail");
	    		
	    		// singlePhotoWorker must already be set by the case-0 handshake; if it is still
	    		// null the message is skipped.
	    		if(null != pa && activity.singlePhotoWorker != null && activity.singlePhotoWorker.running)
	    		{	
	    		    // First asks the single-photo worker, with code 2232, for this album's guid,
	    		    // then builds the detail views.
	    		    Bundle bd3 = new Bundle();
	    	        bd3.putString("albumguid", pa.albumGuid);
	    	        
    	            Message msg2 = activity.singlePhotoWorker.obtainMessage();
    	            msg2.setData(bd3);
    	            msg2.what = 2232; 
    	            activity.singlePhotoWorker.sendMessage(msg2);
	    		
    	        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    					LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
    				
    				// trowContainer is the detail row: padded 10 px on each side, it ends up
    				// holding the note column and is added to detailRow.
    				LinearLayout trowContainer = new LinearLayout(activity.context);
    				
    				trowContainer.setLayoutParams(layoutParams);		  
    				
    				trowContainer.setPadding(10, 10, 10, 10);
    				
    				layoutParams.gravity = Gravity.LEFT;
    				
    				LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                    		LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
    				
    				layoutParams3.gravity = Gravity.LEFT;
    				
    				layoutParams3.setMargins(15, 5, 5, 5);
    				
    				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                   		 	LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
       				
    				layoutParams2.gravity = Gravity.LEFT;
       				
       				layoutParams2.setMargins(15, 5, 5, 5);
                      
       				// The title is shown in actionRow only when it is non-null and non-empty; in
       				// either case actionRow gets the same padding of 25 left, 0 top, 10 right and
       				// 20 bottom.
       				String ptTitle = activity.album.title;
       				
       				if(ptTitle != null && ptTitle.length() != 0)
       				{                             
    				    // Dark grey 18 sp title text that takes its margins from layoutParams2 and
    				    // has 10 px of top padding.
    				    TextView linesView = new TextView(activity.context);		
    				    linesView.setTextColor(Color.parseColor("#303030"));
    				    linesView.setTextSize(18);
    				
    				    linesView.setText(ptTitle);
    				
                        linesView.setLayoutParams(layoutParams2);
                    	linesView.setPadding(0, 10, 0, 0);
       
                    	LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                       		 	LinearLayout.LayoutParams.WRAP_CONTENT ,
                                LinearLayout.LayoutParams.WRAP_CONTENT);  
          
                    	// The title view is wrapped in its own left-aligned container before going
                    	// into actionRow.
                    	LinearLayout titleContainer = new LinearLayout(activity.context);
       	    			
                    	layoutParams4.setMargins(0, 5, 10, 0);		    	
      	    			titleContainer.setGravity(Gravity.LEFT);
      	    			titleContainer.addView(linesView);
     	    			
    					// actionRow receives one more title container on every accepted 50410
    					// message.
    					activity.actionRow.setPadding(25, 0, 10, 20);
      	    			activity.actionRow.addView(titleContainer);      	    		
       				}
       				else
       				{
       					activity.actionRow.setPadding(25, 0, 10, 20);
       				}
  
    				Bitmap imgBitmap = null;
    				
    				try{
    				if (false && activity.album.photo!=null && activity.album.photo!="")
    					imgBitmap = AlbumDetailAct.scaleBitmapToSize(HttpUtil.fetchBitmap("http://app.example/photos_usr/"+activity.album.photo), 50);
    				}
    				catch(Throwable ex)
    				{
    					Log.e("Log", "Thread stopped due to error", ex);
    				}
    				
    				if (imgBitmap != null)
    				{
    					ImageView imageView = new ImageView(activity.context);
        					
    					LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                           		 	LinearLayout.LayoutParams.WRAP_CONTENT,
                               LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
                            
    					layoutParams1.gravity = Gravity.LEFT;
    					imageView.setLayoutParams(layoutParams1);
        				
    					imageView.setImageBitmap(imgBitmap);
    				
    					LinearLayout imageContainer = new LinearLayout(activity.context);
        					
    					layoutParams1.width = 60;
    					imageContainer.addView(imageView, layoutParams1);
    					
    					trowContainer.addView(imageContainer);
    				}   
    				
    				LinearLayout reminderContainer = new LinearLayout(activity.context);
    				
    				// The note column is a vertical LinearLayout holding one TextView.
    				reminderContainer.setOrientation(LinearLayout.VERTICAL);
	        	      		           
       	            TextView linesDetailView = new TextView(activity.context);
       			              
                    // A null note shows as an empty string, so the text is then just the
                    // address_tip prefix.
                    String ptDetail = activity.album.note != null ? activity.album.note : "";
        	                    	
       	            linesDetailView.setTextColor(Color.parseColor("#808080"));
       	            linesDetailView.setTextSize(16);
       			                 
       	            linesDetailView.setText(activity.getResources().getString(R.string.address_tip) + ptDetail);
       	        	                    	
       	            linesDetailView.setPadding(30, 0, 10, 10);
       	            
       	            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
       	            
       	            // The width is half the screen, computed left to right as (screenWidth*2)/4 in
       	            // integer math: 1080 gives 540, and 1081 gives 2162/4 = 540.
       	            lp5.width = (activity.screenWidth) * 2 / 4;
       	            reminderContainer.addView(linesDetailView, lp5);
       	            
       	            trowContainer.addView(reminderContainer, new LinearLayout.LayoutParams(
    	            		LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
       	            
    				// detailRow gets a new row on every accepted 50410 message; nothing here
    				// removes earlier ones.
    				activity.detailRow.addView(trowContainer);    					
	    		}
	            
	    		break;
	        }
	    	    		    	
    	    case 50320:
    	    {
                Bundle data = msg.getData();  
                
    			if(data != null)
    			{
                    // photoList is kept for cases 40100 and 40101, which hand it to
                    // BrowsePhotoInAlbum.
                    activity.photoList = data.getParcelableArrayList("photolist");
                  
                    // The count badge is updated only if case 22232 has already created photoView;
                    // otherwise only the list is stored, and no count shows until another 50320
                    // arrives.
                    if(activity.photoView != null)  
            		    activity.photoView.setImageCount(activity.photoList.size());
    			}

                break;
            }
    	    
    	    case 50500:
    	    {
    	    	LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
	        			LinearLayout.LayoutParams.FILL_PARENT,
	        	        LinearLayout.LayoutParams.WRAP_CONTENT);
    	        
                LinearLayout trowContainer1 = new LinearLayout(activity.context);
                
                trowContainer1.setOrientation(LinearLayout.VERTICAL);
                
                TextView linesTView1 = new TextView(activity.context);
                linesTView1.setTextColor(Color.parseColor("#808080"));
                linesTView1.setTextSize(16);
                linesTView1.setText("相关内容：");
                linesTView1.setPadding(20, 100, 10, 10);
                
                trowContainer1.addView(linesTView1, lparam);	
                
                Bundle data = msg.getData();
			
                if(data != null)
                {    				
     			    // When placelist is absent, placecount stays 0 and neither the summary row nor
     			    // any list row is built.
     			    ArrayList<PlaceObject> placelist = data.getParcelableArrayList("placelist");
     			
     			    int placecount = 0;
     	
     			    if(placelist != null)
     			    {
                        placecount = placelist != null ? placelist.size() : 0;
     			
                        // photoIndex receives the number of places; case 101011 later overwrites
                        // it with the comment count, so it holds whichever of the two ran last.
                        activity.photoIndex = placecount;
     			    }
				
                    // Only the first place feeds the summary row in infoRow, shown as an arrow
                    // icon followed by its description and '  >>'.
                    if(placecount > 0)
                    {
                        LinearLayout trowContainer = new LinearLayout(activity.context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);    				
                        trowContainer.setLayoutParams(layoutParams);
    		  
                        layoutParams.gravity = Gravity.LEFT;				
                        trowContainer.setPadding(10, 15, 10, 15);
     				
                        // The inboard_varrow_d arrow sits in a left-aligned box with margins 0, 5,
                        // 10, 0, ahead of the text.
                        ImageView imageView = new ImageView(activity.context);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);			
                        layoutParams1.gravity = Gravity.LEFT;
                        imageView.setLayoutParams(layoutParams1);
                        imageView.setImageResource(R.drawable.inboard_varrow_d);
                        
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT);   				
                        LinearLayout trowcontainer3 = new LinearLayout(activity.context);			
                        layoutParams3.setMargins(0, 5, 10, 0);    		    	
                        trowcontainer3.setGravity(Gravity.LEFT);
                        trowcontainer3.addView(imageView);
                        trowContainer.addView(trowcontainer3, layoutParams3);
                          
                        String ptDetail = ((PlaceObject)placelist.get(0)).description;
                        		    	
        	            TextView linesDetailView = new TextView(activity.context);
        		              
        	            // A null description becomes empty, so the text is then just '  >>'.
        	            ptDetail = ptDetail != null ? ptDetail : "";
        		        
        		        linesDetailView.setTextColor(Color.parseColor("#808080"));
        		        linesDetailView.setTextSize(18);
        	        
        	            linesDetailView.setText(ptDetail + "  >>");
        	        	                    	
        	            linesDetailView.setPadding(0, 0, 10, 0);
        	            
        	            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        	            // The summary text is three quarters of the screen wide: 1080 gives 810.
        	            lp5.width = (activity.screenWidth) * 3 / 4;
        	            
        	            trowContainer.addView(linesDetailView, lp5);
        			
     		            activity.infoRow.addView(trowContainer);
     		            
     		            // infoRow carries the first place's latitude and longitude for the more-click
     		            // listener.
     		            activity.infoRow.latitude = ((PlaceObject)placelist.get(0)).latitude;
		
    			        activity.infoRow.longitude = ((PlaceObject)placelist.get(0)).longitude;
    			        
    			        // name repeats the null-to-empty fallback for the description, separately
    			        // from the text view.
    			        ptDetail = ((PlaceObject)placelist.get(0)).description;
    			        
                        if(ptDetail == null)
    			            ptDetail = "";	
                        
    			        activity.infoRow.name = ptDetail;	 
    					
                        // The listener is attached only when there is at least one place.
                        activity.infoRow.setOnClickListener(activity.moreClickListener);
                    }
                   
                    // One LayoutParams with weight 48 is shared by every list row; its margins are
                    // reset to the same values on each pass, so a change to them changes all rows.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    	  	LinearLayout.LayoutParams.FILL_PARENT ,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 48.0f);
					
                    // Each place becomes a PlaceItemView2 in locationRow carrying its title, guid
                    // and description plus a fixed coverImage value.
                    for(int i = 0; i < placecount; i++)
                    {
           			   String title = ((PlaceObject)placelist.get(i)).title;  
                                                   			
                	   PlaceItemView2 thumbnailCoverRow = new PlaceItemView2(activity.context); 
                	   // Each row lays out horizontally: the more-icon box first, then the text
                	   // column.
                	   thumbnailCoverRow.setOrientation(LinearLayout.HORIZONTAL); 
                    	
                       thumbnailCoverRow.title = title;
                    	    
                       thumbnailCoverRow.guid = ((PlaceObject)placelist.get(i)).itemGuid;
                    			
        	   		   thumbnailCoverRow.coverImage = "place";
        	   		   
    			       thumbnailCoverRow.memo = ((PlaceObject)placelist.get(i)).description;
    			        
    			       // All list rows share the one backClickListener instance.
    			       thumbnailCoverRow.setOnClickListener(activity.backClickListener);
    			        
    			       ImageView imageView2 = new ImageView(activity.context);
    				
    				   imageView2.setImageResource(R.drawable.inboard_more);
    				   // lp3 is shared by the more-icon box and by every text view and column in
    				   // this row, so changing its margins moves them all.
    				   LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);   				
    				   LinearLayout trowcontainer5 = new LinearLayout(activity.context);			
    				   lp3.setMargins(10, 0, 0, 0);    		    	
    		    	   trowcontainer5.setGravity(Gravity.LEFT);
    		    	   trowcontainer5.setPadding(5, 0, 0, 10);
    		    	   trowcontainer5.addView(imageView2);
    		    	   thumbnailCoverRow.addView(trowcontainer5, lp3); 
       	    						    	
                	   // trowContainer2 stacks the 20 sp title line over a column holding the
                	   // description and the address, both in 14 sp grey.
                	   LinearLayout trowContainer2 = new LinearLayout(activity.context);   	
                	
                	   trowContainer2.setOrientation(LinearLayout.VERTICAL);  
                	
                	   LinearLayout lt = new LinearLayout(activity.context);  
                	   TextView lt1 = new TextView(activity.context);       		                     		
                	   lt1.setTextColor(Color.parseColor("#303030"));
                	   lt1.setTextSize(20);    				
       			       lt1.setText(title);       		        			  
                	   lt.addView(lt1, lp3);
                	   
                	   LinearLayout lt5 = new LinearLayout(activity.context);  
                	   lt5.setOrientation(LinearLayout.VERTICAL);
                	   
                	   String memo = ((PlaceObject)placelist.get(i)).description;
                	   TextView lt2 = new TextView(activity.context);
                	   lt2.setTextColor(Color.parseColor("#808080"));
                	   lt2.setTextSize(14); 
                       lt2.setText(memo);
                       lt5.addView(lt2, lp3);   				
                       
                       // The address is prefixed with the same address_tip string used in case
                       // 50410.
                       String address = activity.getResources().getString(R.string.address_tip) + ((PlaceObject)placelist.get(i)).address;
                       
                       TextView lt3 = new TextView(activity.context);
  				       lt3.setTextColor(Color.parseColor("#808080"));
  				       lt3.setTextSize(14);       		                     
  		               lt3.setText(address);       		        			  
  		               lt5.addView(lt3, lp3);
  		            
                       trowContainer2.addView(lt, lp3);      
          	  		   trowContainer2.addView(lt5, lp3);
          	  		   thumbnailCoverRow.addView(trowContainer2, lp3);
        			       	    			
        		       layoutParams2.setMargins(10, 20, 10, 20);
        		       
        			   // Rows are appended; earlier rows in locationRow are never removed here.
        			   activity.locationRow.addView(thumbnailCoverRow, layoutParams2);
                    } 
                }

                break;
    	    }

    	    case 101011:
    	    {    	    		    		
    			// The count comes from activity.album.commentCount, not from the size of the list
    			// in this message; for example, a commentCount of 3 is inserted as "3" between the
    			// fixed prefix and suffix.
    			String strCommentCount = "评论（" + Integer.toString(activity.album.commentCount) + "条）";
    	        	    			
    		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        			    								LinearLayout.LayoutParams.FILL_PARENT,
        			    								LinearLayout.LayoutParams.WRAP_CONTENT);
    			
    			// The heading is added to footerRow even when no comment list arrives.
    			LinearLayout trowContainer2 = new LinearLayout(activity.context);
    			
    			trowContainer2.setOrientation(LinearLayout.VERTICAL);
                    
    			TextView textView = new TextView(activity.context);
                textView.setTextColor(Color.parseColor("#808080"));
                textView.setTextSize(16);
                        
                textView.setText(strCommentCount);
                        
                textView.setPadding(20, 10, 10, 10);
                    
                trowContainer2.addView(textView, layoutParams);
                    
                // footerRow carries the album guid and title as label and hint for
                // shareClickListener.
                activity.footerRow.label = activity.album.albumGuid;
                    
                activity.footerRow.hint = activity.album.title;
                activity.footerRow.setOnClickListener(activity.shareClickListener);
                    
                activity.footerRow.addView(trowContainer2, layoutParams);
                
    	    	Bundle data = msg.getData();  
    			
    			if(data != null) 
    			{  
        			    ArrayList<CommentObject> commentList = data.getParcelableArrayList("commentlist");
        	    
        			    // Without a commentlist the footer keeps only the heading, and its
        			    // background stays unchanged.
        			    if(commentList != null)
        			    {
        			    int commentcount = commentList != null ? commentList.size() : 0;
        			
                        // Overwrites the place count stored by case 50500.
                        activity.photoIndex = commentcount;

                        // lParams, with a margin of 10 on every side, is shared by all comment
                        // rows added to footerRow.
                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        
                        lParams.setMargins(10, 10, 10, 10);
                        
                        // Comments are appended below the heading in list order.
                        for(int i = 0; i < commentcount; i++)
                        {    	
                        	String commentContent = ((CommentObject)commentList.get(i)).memo;
        	    	    	
                        	String commenter = ((CommentObject)commentList.get(i)).nickName;
                        	
        	    	        // Each comment row is horizontal: a comment icon on the left, then a
        	    	        // vertical stack of the nickname over the comment text.
        	    	        LinearLayout trowContainer3 = new LinearLayout(activity.context);
                        
                            trowContainer3.setOrientation(LinearLayout.HORIZONTAL);
                        
                            ImageView titleImageView = new ImageView(activity.context);
                        
                            titleImageView.setImageResource(R.drawable.inboard_comm);
                        
                            // A fresh lParams0 for each comment, shared by the icon box, both text
                            // boxes and the stack.
                            LinearLayout.LayoutParams lParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            
                            LinearLayout trowcontainer5 = new LinearLayout(activity.context);
                            
                            lParams0.setMargins(0, 5, 5, 0);
                            
                        	trowcontainer5.setGravity(Gravity.LEFT);
                        	
                        	trowcontainer5.setPadding(15, 10, 10, 10);
                        	
                        	trowcontainer5.addView(titleImageView);
                        	
                        	trowContainer3.addView(trowcontainer5, lParams0); 
                        	
                        	LinearLayout trowContainer4 = new LinearLayout(activity.context);
                            
                            trowContainer4.setOrientation(LinearLayout.VERTICAL);
                            
                            LinearLayout trowContainerComm = new LinearLayout(activity.context);
                            
                            trowContainerComm.setOrientation(LinearLayout.VERTICAL);
                            
                            TextView textView1 = new TextView(activity.context);
                            
                            textView1.setTextColor(Color.parseColor("#808080"));
                            
                            textView1.setTextSize(16);
                        	        
                            // The nickname is followed by a colon; a nickName of reader shows as
                            // reader:.
                            textView1.setText(commenter + ":");
                        	        
                            textView1.setPadding(5, 0, 5, 0);
                        	       
                            trowContainerComm.addView(textView1, lParams0);
                            
                            trowContainer4.addView(trowContainerComm, lParams0);
                        
                        	LinearLayout trowContainerContent = new LinearLayout(activity.context);
                            
                            trowContainerContent.setOrientation(LinearLayout.VERTICAL);
                            
                            TextView textView2 = new TextView(activity.context);
                            
                            textView2.setTextColor(Color.parseColor("#808080"));
                            
                            textView2.setTextSize(16);
                        	        
                            textView2.setText(commentContent);
                        	        
                            textView2.setPadding(5, 0, 10, 10);
                        	       
                            trowContainerContent.addView(textView2, lParams0);
                            
                            trowContainer4.addView(trowContainerContent, lParams0);                        
                        
        		            trowContainer3.addView(trowContainer4, lParams0);
        		            
                            activity.footerRow.addView(trowContainer3, lParams);
                        }
                        
                        // 0xfff3f3f3 is ARGB with full alpha, a solid light grey.
                        activity.footerRow.setBackgroundColor(0xfff3f3f3);
        			    }
    			} 
    			
    			break;
    	    }
    	        
    	    case 40002:
    	    {
    	    	// Cases 40002 and 40003 show and hide the header bar; INVISIBLE keeps its space in
    	    	// the layout, unlike GONE.
    	    	activity.headerBar.setVisibility(View.VISIBLE);
    	    	
    	    	break;
    	    }
    	    
    	    case 40003:
    	    {
    	    	activity.headerBar.setVisibility(View.INVISIBLE);
    	    	
    	    	break;
    	    }
    	    
    	    case 40100:
    	    {
    	    	// Opens BrowsePhotoInAlbum at position 0 with the album guid and whatever
    	    	// photoList case 50320 last stored.
    	    	Intent i = new Intent(activity, BrowsePhotoInAlbum.class);
        		
    	        i.putExtra("albumguid", activity.itemGuid);
    	        i.putExtra("current_id", 0);
    	        i.putParcelableArrayListExtra("photolist", activity.photoList);
    	        activity.startActivity(i);
    	        break;
    	    }
    	    
    	    case 40101:
    	    {
    	    	// Does exactly the same as case 40100.
    	    	Intent i = new Intent(activity, BrowsePhotoInAlbum.class);
        		
    	        i.putExtra("albumguid", activity.itemGuid);
    	        i.putExtra("current_id", 0);
    	        i.putParcelableArrayListExtra("photolist", activity.photoList);
    	        activity.startActivity(i);
    	        break;
    	    }

	    }
	}
}
