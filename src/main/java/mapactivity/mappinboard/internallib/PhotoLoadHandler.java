/*
 * Acts as the Handler that loader threads report to, and lays out album thumbnails in two
 * LinearLayout columns that scroll as one list. All state lives on the shared PhotosByAlbumAct:
 * the photoRows list, the two columns, the list view's top offsets and a set of counters, and
 * every method here reads and rewrites these fields. A search starts with requestPhotos, which
 * stamps a new positive batch id into requestKey. Pages of rows then arrive as message 1111 and
 * thumbnails as message 22; any result whose batch id is positive and differs from requestKey is
 * dropped. Messages 33 and 333 keep about 50 views alive by removing views at one end, changing
 * the column padding by their height, and adding views at the other end. Message 50050 starts a
 * drain, and once all acknowledgement flags are set, 50060 clears the state and restarts the
 * loaders.
 */
package mapactivity.mappinboard.internallib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.UUID;

// Lays out the album photos in two columns and handles the messages of the loader threads.
class PhotoLoadHandler extends Handler{
	/**
	 * While true, each work case (0, 11, 22, 33, 222, 333, 1111) skips its work and only replies
	 * to uiHandler with 50060 carrying its own code. Case 50050 sets it, and case 50060 clears it
	 * once the drain is complete.
	 */
	boolean draining=false;
	/**
	 * The eight flags are set by case 50060, one per acknowledged code: 33, 333, 0, 11, 1111, 22,
	 * 222 and 555, in declaration order. All eight are reset together once every one of them is
	 * true.
	 */
	boolean gotPhotoCount=false;
	boolean gotLocalList=false;
	boolean gotStartAck=false;
	boolean gotLocation=false;
	boolean gotPhotoPage=false;
	boolean gotThumbnail=false;
	boolean gotBatch=false;
	boolean gotStopAck=false;
	
	/**
	 * Every method reads and writes this activity's fields directly, and adds or removes its
	 * views, so calls must run on the thread that owns those views.
	 */
	final PhotosByAlbumAct activity;
	
	PhotoLoadHandler(PhotosByAlbumAct activity){
		super();
		this.activity=activity;
	}
	
	/**
	 * Stores id as requestKey, the value that every batch check in handleMessage compares against.
	 * It always returns 0.
	 */
	public int setBatchId(int id){
		this.activity.requestKey = id;
		return 0;
	}
	
	/**
	 * Rebuilds both columns from row 0; case 333 calls it when the first shown view is row 0 or no
	 * views exist. Each pass puts the next usable row into whichever column is currently shorter,
	 * measured in raw bitmap pixels, with ties going left. Example: heights 300, 200 and 150 go
	 * left (hl 300), right (hr 200), then right (hr 350). It stops after 50 views or once the
	 * index passes currentBatch, so currentBatch must be a valid photoRows index.
	 */
	public void layoutPhotos(){
		//clear paddings
		int lp=0; int rp=0;
		// Padding holds the height of views dropped above the screen. With every view rebuilt from
		// row 0 nothing lies above, so both paddings and both offsets go back to zero.
		this.activity.leftColumn.setPadding(lp, 0, rp, 0);
		this.activity.rightColumn.setPadding(lp, 0, rp, 0);
		
		//clear left and right
		int kids_left=this.activity.leftColumn.getChildCount();
		int kids_right=this.activity.rightColumn.getChildCount();
		this.activity.leftColumn.removeViews(0, kids_left);
		this.activity.rightColumn.removeViews(0, kids_right);
		
		//reset offsets
		this.activity.photoListView.topOffset=0;
		this.activity.photoListView.bottomOffset=0;
		
		int n_layed=0;
		
		int start_index=0;
		
		int hl=0; // height of the left column
		int hr=0; // height of the right column
		int ldir=1; // 1 --> left column; 2 --> right column
		
		// start_index counts rows tried and n_layed counts views actually added. A row whose file
		// fails to decode moves start_index on without adding a view.
		while(n_layed < 50
				 && (start_index <= this.activity.currentBatch)
			){
			// draw on the lower column
			if (hl <= hr) {
				ldir=1;
			} else {
				ldir=2;
			}

			if (ldir==1) { // left
				
				// skip to a photo with a bitmap or a stored file
				while (
						(this.activity.photoRows.get(start_index).bitmap == null)
						&&
						(
								(this.activity.photoRows.get(start_index).fileName == null)
								|| (this.activity.photoRows.get(start_index).fileName == "")
						)) {
					// Skips rows that have neither an in-memory bitmap nor a file name. Running
					// past currentBatch ends the whole layout and keeps the views added so far.
					start_index++;
					if (start_index > this.activity.currentBatch)
						return; // get out!
				}
				
				PhotoItem pi = this.activity.photoRows.get(start_index);
				if ((pi.bitmap != null)
						|| ((pi.fileName != null)
								&& (pi.fileName != ""))) {

					Bitmap bm = null;

					// look in pi.bitmap first, else load the stored file
					if (pi.bitmap != null)
						bm = pi.bitmap;
					else {
						// A row without a bitmap is decoded again from its stored file in a folder
						// under external storage. decodeFile returns null for a missing or
						// unreadable file, and the row then adds no view.
						String folderPath = ImageStorage.getExternalStorageDir() + "/"
								+ this.activity.getResources().getString(2131165315);
						bm = BitmapFactory.decodeFile(folderPath + "/" + pi.fileName,
								null);
					}

					if (bm != null) {
						ActPhotoView photoView = new ActPhotoView(
								this.activity.context);
						photoView.setImageBitmap(bm); // assign bitmap
						// offset
						int bhp = bm.getHeight();
						// hl grows by the bitmap's raw pixel height, and the next pass compares hl
						// with hr to choose a column.
						hl += bhp;

						// assign preview image bitmap id
						photoView.setItemId(pi.index);
						// assign guid
						photoView.itemGuid = pi.photoGuid;
						// assign type
						photoView.itemType = pi.itemType;
						// assign link URI
						photoView.setUrl(pi.url);

						// WRAP_CONTENT size, 5-pixel margins, 1-pixel padding and a light grey
						// background give this thumbnail the same frame as the views built in
						// handleMessage.
						LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_image.setMargins(5, 5, 5, 5);

						photoView.setLayoutParams(lp_image);
						photoView.setPadding(1, 1, 1, 1);

						photoView
								.setBackgroundColor(0xfff2f2f2);

						// Every thumbnail shares the activity's onThumbClick listener. The item
						// id, guid, type and url set above are what tell one view from another.
						photoView.setOnClickListener(this.activity.onThumbClick);

						// add to LinearLayout
						this.activity.leftColumn.addView(photoView);
						n_layed++;
					}
				}
				
				// The index moves on whether or not a view was added, so each row is tried once.
				start_index++;

			} else if (ldir==2) { // right
				
				// skip to a photo with a bitmap or a stored file
				while (
						(this.activity.photoRows.get(start_index).bitmap == null)
						&&
						(
								(this.activity.photoRows.get(start_index).fileName == null)
								|| (this.activity.photoRows.get(start_index).fileName == "")
						)) {
					// Mirror of the left branch: the same skip, decode and view setup, except that
					// the view goes into rightColumn and hr grows.
					start_index++;
					if (start_index > this.activity.currentBatch)
						return; // get out!
				}
				
				PhotoItem pi = this.activity.photoRows.get(start_index);
				if ((pi.bitmap != null)
						|| ((pi.fileName != null)
								&& (pi.fileName != ""))) {
					Bitmap bm = null;
					
					// look in pi.bitmap first, else load the stored file
					if (pi.bitmap != null)
						bm = pi.bitmap;
					else {
						String folderPath = ImageStorage.getExternalStorageDir() + "/"
								+ this.activity.getResources().getString(2131165315);
						bm = BitmapFactory.decodeFile(folderPath + "/" + pi.fileName,
								null);
					}

					if (bm != null) {
						ActPhotoView photoView = new ActPhotoView(
								this.activity.context);
						photoView.setImageBitmap(bm); // assign bitmap
						// offset
						int bhp = bm.getHeight();
						hr += bhp;

						// assign preview image bitmap id
						photoView.setItemId(pi.index);
						// assign guid
						photoView.itemGuid = pi.photoGuid;
						// assign type
						photoView.itemType = pi.itemType;
						// assign link URI
						photoView.setUrl(pi.url);

						LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_image.setMargins(5, 5, 5, 5);

						photoView.setLayoutParams(lp_image);
						photoView.setPadding(1, 1, 1, 1);

						photoView
								.setBackgroundColor(0xfff2f2f2);

						photoView.setOnClickListener(this.activity.onThumbClick);

						// add to LinearLayout
						this.activity.rightColumn.addView(photoView);
						n_layed++;
					}
				}

				start_index++;
				
			}

		} // n_layed	
	} // end layoutPhotos
	
	
	/**
	 * Stops both loader threads and records a new search point; it sends no request itself. For
	 * each loader, the thread is interrupted, its handler's looper is quit, and then both
	 * references are nulled. Case 0 then fetches the handler again from whichever loader object is
	 * current. The working position and the last* copies both take the new values.
	 */
	public void reload(double lat, double lng, double dis){

		if(this.activity.localImgLooper!=null){
			// This block needs localImgLoader to be set whenever localImgLooper is set. The
			// interrupt ends any blocking wait in that thread, and quit then stops its message
			// loop.
			this.activity.localImgLoader.interrupt();
			this.activity.localImgLooper.getLooper().quit();
			this.activity.localImgLooper=null;
			this.activity.localImgLoader=null;
		}
		if(this.activity.singlePhotoLooper!=null){
			this.activity.singlePhotoLoader.interrupt();
			this.activity.singlePhotoLooper.getLooper().quit();
			this.activity.singlePhotoLooper=null;
			this.activity.singlePhotoLoader=null;
		}
		this.activity.lat=lat;
		this.activity.lng=lng;
		this.activity.searchDistance=dis;
		
		this.activity.lastLat=lat;
		this.activity.lastLng=lng;
		this.activity.lastDistance=dis;

		// The new random key makes results still queued under the old key fail the batch checks,
		// as long as their batch id is positive. Unlike the key from requestPhotos, this one is
		// not masked, so it can be negative or zero.
		setBatchId(UUID.randomUUID().hashCode());
	}
	
	/**
	 * Counts the views to drop from the column bottoms when the list scrolls up, without removing
	 * anything. Returns {left count, left height, right count, right height}. Nothing is counted
	 * unless the columns hold more than t views in total. Each step then takes the last uncounted
	 * view of whichever column ends lower, with ties going left and an exhausted column yielding
	 * to the other, until t views remain. Example: 24 left and 21 right with t 38 counts 7 views.
	 */
	public int[] countOverflowViews(LinearLayout left, LinearLayout right){
		
		int n0=0,h0=0;
		int n1=0,h1=0;
		
		int t=0, h=0;
		
		Rect scrollBounds = new Rect();
		this.activity.photoListView.getDrawingRect(scrollBounds);
		// t is the number of views to keep. It is 20 when the list has scrolled away from the top
		// and either column offset still reaches below the visible top edge, and 38 otherwise.
		if((scrollBounds.top > 0) // scrolling down
				&& ((this.activity.photoListView.topOffset-scrollBounds.top>0)
						|| (this.activity.photoListView.bottomOffset-scrollBounds.top>0))
				) 
			t=20;
		else
			t=38;
		
		int kids_left=left.getChildCount();
		int kids_right=right.getChildCount();

		if(kids_left + kids_right - 0 > t){
			// measure both columns
			if(kids_left>0){
				for(int i=0;i<kids_left;i++){
					ActPhotoView v = (ActPhotoView)left.getChildAt(i);
					if(v!=null) {
						h += v.getTotalHeight();
					}
				}
			}
			int hl=h;
			h=0;
			if(kids_right>0){
				for(int i=0;i<kids_right;i++){
					ActPhotoView v = (ActPhotoView)right.getChildAt(i);
					if(v!=null) {
						h += v.getTotalHeight();
					}
				}
			}
			int hr=h;
			h=0;
			
			int dc = 5;
			int dp = 5;
			if(MapConstants.isAvailable()){
				if(hl != left.getChildAt(kids_left - 1).getBottom() - left.getChildAt(0).getTop() + dc + dp)
					hl = (hl + 1) -1;
			}
			if(MapConstants.isAvailable()){
				if(hr != right.getChildAt(kids_right - 1).getBottom() - right.getChildAt(0).getTop() + dc + dp)
					hr = (hr + 1) -1;
			}
			if(MapConstants.isAvailable()){
				if(left.getPaddingTop() != this.activity.photoListView.topOffset)
					hl = (hl + 1) -1;
			}
			if(MapConstants.isAvailable()){
				if(right.getPaddingTop() != this.activity.photoListView.bottomOffset)
					hr = (hr + 1) -1;
			}
			
			// column bottoms including the top offsets
			hl += this.activity.photoListView.topOffset; 
			// Adding the top paddings turns hl and hr into column bottoms measured from the top of
			// the content, so the loop compares where each column really ends.
			hr += this.activity.photoListView.bottomOffset;
			
			int ldir=1;
			int j = 0; // views counted for removal
			int xl=kids_left;
			int xr=kids_right;
			// count views off the bottom of the taller column
			while(
					(kids_left + kids_right - j) > t
					&&
					(xl>0 || xr>0)
					){
				// Each step picks the column whose bottom is lower and moves its cursor up one.
				// The four branches cover every state the loop guard allows, so one of them always
				// runs.
				if((hl >= hr) && (xl > 0)){
					ldir=1; xl--;
				} else if ((hl < hr) && (xr > 0)){
					ldir=2; xr--;
				} else if ((hl >= hr) && (xl <= 0) && (xr > 0)) {
					ldir=2; xr--;
				} else if ((hl < hr) && (xl > 0) && (xr <= 0)) {
					ldir=1; xl--;
				}
				if(ldir==1){
					ActPhotoView v = (ActPhotoView)left.getChildAt(xl);
					if(v!=null) {
						h0 += v.getTotalHeight();
						hl -= v.getTotalHeight();
						// Counting a view raises that column's bottom by its height, so the next
						// step may switch columns. A null child moves the cursor without being
						// counted, and the loop still ends once both cursors reach 0.
						j++;
						n0++;
					}
				} else if(ldir==2){
					ActPhotoView v = (ActPhotoView)right.getChildAt(xr);
					if(v!=null) {
						h1 += v.getTotalHeight();
						hr -= v.getTotalHeight();
						j++;
						n1++;
					}
				}
				
			}
		}

		return new int[]{n0, h0, n1, h1};
	}
	
	/**
	 * Starts page 1 of a new search, with 30 rows per page. The batch id is forced positive and
	 * odd, so it is never -1 or 0, and the batch checks in handleMessage always apply to it.
	 * Example: a hash of -7 becomes 0x7FFFFFF9, and a hash of 10 becomes 11. LastUrlInUrlList -1
	 * marks a list that starts empty.
	 */
	public void requestPhotos(double lat,double lng,double dis){
		int bid = (UUID.randomUUID().hashCode() & Integer.MAX_VALUE) | 1;
		setBatchId(bid);

		// The last* fields hold the point that case 222 reuses when it asks for later pages.
		this.activity.lastLat=lat;
		this.activity.lastLng=lng;
		this.activity.lastDistance=dis;
		
		Bundle b = new Bundle();
		b.putInt("LastUrlInUrlList", -1); // reset
		b.putDouble("lat",lat);
		b.putDouble("lng",lng);
		b.putDouble("dis",dis);
		b.putInt("ipage", 1);
		int cpp = 30;
		b.putInt("count_per_page", cpp);
		b.putInt("batchid",bid);
		
		// With no loader handler yet, no request goes out. requestKey has still changed, so
		// replies to an earlier request no longer match.
		if(this.activity.localImgLooper != null)
		{
			Message msg = this.activity.localImgLooper.obtainMessage();
			msg.setData(b);
			msg.what=111;
			this.activity.localImgLooper.sendMessage(msg);
			
			// resultCount -1 tells case 1111 to start its count from the size of the first page
			// instead of adding to a previous total.
			this.activity.resultCount = -1;
		}

	}
	
	
	/**
	 * Counts the views to drop from the column tops when the list scrolls down, and returns {left
	 * count, left height, right count, right height}; nothing is removed here. Column heights are
	 * sums of getTotalHeight, without the top offsets. While more than 38 views would remain, each
	 * step takes the next top view of the taller column, with ties going left, and subtracts its
	 * height. Example: 25 left and 20 right views make 45, so 7 views are counted.
	 */
	public int[] measureColumns(LinearLayout left, LinearLayout right){
		
		int n0=0,h0=0;
		int n1=0,h1=0;
		
		int h=0;
		
		int kids_left=left.getChildCount();
		int kids_right=right.getChildCount();

		// measure both columns
		if(kids_left>0){
			for(int i=0;i<kids_left;i++){
				ActPhotoView v = (ActPhotoView)left.getChildAt(i);
				if(v!=null) {
					h += v.getTotalHeight();
				}
			}
		}
		int hl=h;
		h=0;

		if(kids_right>0){
			for(int i=0;i<kids_right;i++){
				ActPhotoView v = (ActPhotoView)right.getChildAt(i);
				if(v!=null) {
					h += v.getTotalHeight();
				}
			}
		}
		int hr=h;
		h=0;

		int dc = 5;
		int dp = 5;

		if(MapConstants.isAvailable()){
			if(hl != left.getChildAt(kids_left-1).getBottom() - left.getChildAt(0).getTop() + dc + dp)
				hl = (hl + 1) -1;
		}
		if(MapConstants.isAvailable()){
			if(hr != right.getChildAt(kids_right-1).getBottom() - right.getChildAt(0).getTop() + dc + dp)
				hr = (hr + 1) -1;
		}
		if(MapConstants.isAvailable()){
			if(left.getPaddingTop() != this.activity.photoListView.topOffset)
				hl = (hl + 1) -1;
		}
		if(MapConstants.isAvailable()){
			if(right.getPaddingTop() != this.activity.photoListView.bottomOffset)
				hr = (hr + 1) -1;
		}

		int xl=0;
		int xr=0;

		// count views off the top of the taller column
		while(
				(kids_left + kids_right - xl - xr) > 38
				&&
				(xl<=kids_left-1 || xr<=kids_right-1)
				){
			// xl and xr are cursors counting from the top. A view is counted at the cursor before
			// the cursor moves, and a null child still moves it, so the loop ends once both
			// columns are passed.
			if((hl >= hr) && (xl <= kids_left - 1)){
				ActPhotoView v = (ActPhotoView)left.getChildAt(xl);
				if(v!=null){
					hl -= v.getTotalHeight();
					h0 += v.getTotalHeight();
					n0++;
				}
				xl++;
			} else if ((hl < hr) && (xr<=kids_right-1)){
				ActPhotoView v = (ActPhotoView)right.getChildAt(xr);
				if(v!=null){
					hr -= v.getTotalHeight();
					h1 += v.getTotalHeight();
					n1++;
				}
				xr++;
			} else if ((hl >= hr) && (xl > kids_left - 1) && (xr <= kids_right - 1)){
				ActPhotoView v = (ActPhotoView)right.getChildAt(xr);
				if(v!=null){
					hr -= v.getTotalHeight();
					h1 += v.getTotalHeight();
					n1++;
				}
				xr++;
			} else if ((hl > hr) && (xl <= kids_left - 1) && (xr > kids_right - 1)){ 
				xl--; 
				ActPhotoView v = (ActPhotoView)left.getChildAt(xl);
				if(v!=null){
					hl -= v.getTotalHeight();
					h0 += v.getTotalHeight();
					n0++;
				}
				xl++;
			}
		}
		return new int[]{n0, h0, n1, h1};
	}
	
	/**
	 * Dispatches on msg.what. Codes 0, 11, 22, 33, 222, 333 and 1111 first check draining. Case
	 * 1111 appends a page of rows; cases 1111 and 222 ask the loader, with message 2, for
	 * thumbnails of up to 10 rows. Case 22 stores one thumbnail and places it. Cases 33 and 333
	 * shift the visible window of views, and cases 50050 and 50060 drain the handler and then
	 * restart it.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) 
		{
			case 0:{
				// Draining check shared by each work case: the work is skipped and only
				// acknowledged, so that case 50060 can tally which codes have come through.
				if(draining){
					Bundle b = new Bundle();
					b.putInt("msg", 0);
					Message m50060 = this.activity.uiHandler.obtainMessage(); // report the skipped message
					m50060.setData(b);
					m50060.what=50060;
					this.activity.uiHandler.sendMessage(m50060);
					break;
				}
				// msg.obj names the thread that sent this start message. Any other value,
				// including null, matches neither branch, and nothing happens.
				String who = (String)msg.obj;
				if(who == "LocalImgList_thread"){
					// The loader's handler is fetched once and cached. If the thread has not
					// created it yet, nothing more happens on this message.
					if(this.activity.localImgLooper==null)
						this.activity.localImgLooper = this.activity.localImgLoader.getHandler();
					if (this.activity.localImgLooper != null){
						// With lat or lng equal to -1, the loader is sent message 1 instead of a
						// photo request, and no list state is reset.
						if((this.activity.lat == -1)||(this.activity.lng == -1)){ 
							if(this.activity.localImgLooper != null)
							{
								Message inmsg = this.activity.localImgLooper.obtainMessage();
								inmsg.obj = " from UI Thread Handler";
								inmsg.what = 1;
								this.activity.localImgLooper.sendMessage(inmsg);
							}
						}else{
							// Otherwise every part of the list state returns to its empty form
							// before requestPhotos starts a new batch: rows, views, paddings,
							// counters and offsets.
							if((this.activity.photoRows != null)&&(this.activity.photoRows.size() > 0)){
								this.activity.photoRows.clear();
							}
							this.activity.photos = new ArrayList<>();
							
							int k1 = 0;
							
							if(this.activity.leftColumn != null){
								k1 = this.activity.leftColumn.getChildCount();
								if(k1>0){
									this.activity.leftColumn.removeViews(0, k1);
									this.activity.leftColumn.setPadding(0, 0, 0, 0);
									this.activity.leftColumn.invalidate();
								}
							}
							if(this.activity.rightColumn != null) {
								k1 = 0;
								k1 = this.activity.rightColumn.getChildCount();
								if(k1>0){
									this.activity.rightColumn.removeViews(0, k1);
									this.activity.rightColumn.setPadding(0, 0, 0, 0);
									this.activity.rightColumn.invalidate();
								}
							}
							// photoCount -1 makes case 222 skip paging until a page has reported
							// return_count.
							this.activity.photoCount = -1;

							// requestPhotos below replaces this -1 at once with a fresh positive
							// id.
							this.activity.requestKey = -1;
							
							this.activity.resultCount = -1;

							this.activity.loadedCount = 0;
							// columnCount counts the views added by case 22. With rowHeight 49,
							// views are added while the count runs from 0 to 49, so at most 50 of
							// them. Rows keep their bitmaps in memory only for that window.
							this.activity.rowHeight = 49; // render 50 views to START
							this.activity.columnCount = 0;
							this.activity.rowIndex = 0; // photo id of last view

							this.activity.lastBatchId = 0;
							// currentBatch is the highest row index whose thumbnail has arrived.
							// -1 means none has, so the next cover request starts at row 0.
							this.activity.currentBatch = -1; // photo id last loaded

							this.activity.photoListView.topOffset = 0;
							this.activity.photoListView.bottomOffset = 0;
							
							this.activity.leftPadding = 0;
							this.activity.rightPadding = 0;
							
							requestPhotos(this.activity.lat, this.activity.lng, this.activity.searchDistance);
						}
					}
				} else {
					// For the single photo thread, only its handler is cached and its running flag
					// set; no request is sent.
					if(who=="singlephoto_thread"){
						if(this.activity.singlePhotoLooper==null)
							this.activity.singlePhotoLooper = this.activity.singlePhotoLoader.getHandler();
						if (this.activity.singlePhotoLooper != null){
							// wake up the single photo thread
							this.activity.singlePhotoLooper.running=true;
						}
					}
				}
				break;
			}
			case 11:{
				if(draining){
					Bundle b = new Bundle();
					b.putInt("msg", 11);
					Message m50060 = this.activity.uiHandler.obtainMessage(); // report the skipped message
					m50060.setData(b);
					m50060.what=50060;
					this.activity.uiHandler.sendMessage(m50060);
					break;
				}
				Bundle b = msg.getData();
				double lat = b.getDouble("lat");
				double lng = b.getDouble("lng");
				double dis = b.getDouble("dis");
				
				// The reported location becomes the search origin, and its distance becomes
				// maxDistance.
				this.activity.originLat=lat;
				this.activity.originLng=lng;
				this.activity.maxDistance=dis;
				
				// Only the first location starts a search. Later locations just update the origin.
				if(this.activity.firstRun){ // a search waits for this location
					requestPhotos(lat, lng, dis); // ask for 30 photos
					this.activity.firstRun=false;
				}
				
				break;
			}
			case 22:{
				if(draining){
					Bundle b = new Bundle();
					b.putInt("msg", 22);
					Message m50060 = this.activity.uiHandler.obtainMessage(); // report the skipped message
					m50060.setData(b);
					m50060.what=50060;
					this.activity.uiHandler.sendMessage(m50060);
					break;
				}
				Bitmap bitmap=null;
				
				//obtain new photo bitmap
				Bundle b = msg.getData();
				// p is a PhotoItem parcel from the loader. It carries index, batchId, url, guid,
				// type, and either a bitmap or a stored file name.
				PhotoItem p = b.getParcelable("photo");
				
				// get the batch id of the photo
				int bi = p.batchId;
				
				// A positive batch id that differs from requestKey marks a thumbnail from an
				// earlier search, and it is dropped before any decoding. An id of zero or below is
				// never treated as stale.
				if(bi>0 && bi != this.activity.requestKey)return;
				
				if(p!=null)bitmap = p.bitmap;
				
				// When the parcel holds no bitmap, the image is read back from its stored file. A
				// null result still lets the row's state be updated below.
				if((bitmap==null)&&(p.fileName!=null)&&(p.fileName!="")){
					// load it from the stored file
					String folderPath = ImageStorage.getExternalStorageDir()+"/"+this.activity.getResources().getString(2131165315);
					bitmap = BitmapFactory.decodeFile(folderPath+"/"+p.fileName, null);
				}
				
				// drop the photo if it belongs to another batch or is no longer in the list
				if((bi>0 && bi != this.activity.requestKey) || (p.index > this.activity.photoRows.size()-1))return;
				
				PhotoItem pi = null;
				PhotoItem pi1 = null;
				
				// Any exception in these lookups, such as an index past the end of the list, drops
				// the message.
				try{
					// retrieve it from the main list so that it has the correct 'id'
					pi = this.activity.photoRows.get(p.index);
					if(pi==null)return;
					// loadedCount counts the thumbnails that arrived with a usable bitmap.
					if(bitmap!=null) this.activity.loadedCount++; 
					
					// pi1 is the row at position pi.index. The update below runs only if that row
					// reports the same index, which holds while row indexes match list positions.
					pi1 = this.activity.photoRows.get(pi.index);
				} catch (Exception e){
					return;
				}
				
				//compare pi with pi1
				if(pi1.index==pi.index){
				
					// assign the thumbnail
					if(bitmap != null){
						// The file name and guid are copied even when the bitmap itself is not
						// kept beyond the first 50 views. The layout paths can then decode the
						// file again later.
						pi.fileName = p.fileName;
						// assign guid
						pi.photoGuid = p.photoGuid;
						// keep bitmaps only while views may still be rendered
						if(this.activity.columnCount <= this.activity.rowHeight){
							pi.bitmap = bitmap;
						} else {
							pi.bitmap = null;
						}
						
						pi.width = bitmap.getWidth();
						pi.height = bitmap.getHeight();

					} else {
						pi.bitmap = null;
					}
					// currentBatch only ever rises, so a late thumbnail for a lower row never
					// moves it back. Cases 33 and 222 read it as the last loaded position.
					if(this.activity.currentBatch < pi.index) this.activity.currentBatch = pi.index;
				}

				//// lets render if space is available
				if((bitmap != null) && (this.activity.columnCount <= this.activity.rowHeight)){			
					int ldir=1; //left
					int hl=0;
					int hr=0;
					// Column heights here are the scaleHeight of each view's intrinsic drawable
					// height, the same measure that is added for the new view.
					int kids_left=this.activity.leftColumn.getChildCount();
					int kids_right=this.activity.rightColumn.getChildCount();
					// calculate height of L and R
					for(int i=0; i<kids_left; i++){
						ActPhotoView v0 = (ActPhotoView)this.activity.leftColumn.getChildAt(i);
						if(v0!=null){
							hl += this.activity.scaleHeight(v0.getDrawable().getIntrinsicHeight());
						}
					}
					for(int i=0; i<kids_right; i++){
						ActPhotoView v0 = (ActPhotoView)this.activity.rightColumn.getChildAt(i);
						if(v0!=null){
							hr += this.activity.scaleHeight(v0.getDrawable().getIntrinsicHeight());
						}
					}
					// A view is added only while both columns together hold 50 views or fewer. It
					// goes to the bottom of the shorter column, with ties going left.
					if((kids_left + kids_right) <= 50){
						if(hl <= hr){
							ldir=1;
							
							// create new and draw
							ActPhotoView photoView0 = new ActPhotoView(
									this.activity.context);
							
							// offset
							photoView0.setImageBitmap(pi.bitmap);
							int iid = photoView0.getDrawable().getIntrinsicHeight();
							hl += this.activity.scaleHeight(iid);
							
							// assign the url
							photoView0.setUrl(p.url);
							// assign guid
							photoView0.itemGuid = p.photoGuid;
							// assign type
							photoView0.itemType = p.itemType;
								
							// assign itemid to the view
							photoView0.setItemId(p.index);
							photoView0.deleted=false;

							LinearLayout.LayoutParams lp_image0 = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
							lp_image0.setMargins(5, 5, 5, 5);

							photoView0.setLayoutParams(lp_image0);
							photoView0.setPadding(1,1,1,1);

							OnClickListener c = this.activity.onThumbClick;
							photoView0
									.setBackgroundColor(0xfff2f2f2);

							photoView0.setOnClickListener(c);

							// add to LinearLayout
							this.activity.leftColumn.addView(photoView0);
							photoView0.invalidate();

							// rowIndex records the row of the view most recently added by this
							// case.
							this.activity.rowIndex = p.index;
							//// end draw
							
						} else {
							ldir=2;
							ActPhotoView photoView0 = new ActPhotoView(
									this.activity.context);
							
							// offset
							photoView0.setImageBitmap(pi.bitmap);
							photoView0.deleted=false;
							int iid = photoView0.getDrawable().getIntrinsicHeight();
							hr += this.activity.scaleHeight(iid);
							
							// assign the url
							photoView0.setUrl(p.url);
							// assign guid
							photoView0.itemGuid = p.photoGuid;
							// assign type
							photoView0.itemType = p.itemType;
								
							// assign itemid to the view
							photoView0.setItemId(p.index);

							LinearLayout.LayoutParams lp_image0 = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
							lp_image0.setMargins(5, 5, 5, 5);

							photoView0.setLayoutParams(lp_image0);
							photoView0.setPadding(1,1,1,1);

							OnClickListener c = this.activity.onThumbClick;
							photoView0.setBackgroundColor(0xfff2f2f2);

							photoView0.setOnClickListener(c);

							// add to LinearLayout
							this.activity.rightColumn.addView(photoView0);
							photoView0.invalidate();

							this.activity.rowIndex = p.index;
							
							//// end draw
						} 
						// columnCount rises only when a view was added, counting toward the
						// rowHeight limit.
						this.activity.columnCount++;
					}
				}
				
				break;
			}
			case 33:{
				if(draining){
					Bundle b = new Bundle();
					b.putInt("msg", 33);
					Message m50060 = this.activity.uiHandler.obtainMessage(); // report the skipped message
					m50060.setData(b);
					m50060.what=50060;
					this.activity.uiHandler.sendMessage(m50060);
					break;
				}

				int l2 = 0;
				if(this.activity.photoRows!=null){
					l2 = this.activity.photoRows.size();
				}
				
				// An empty list has nothing to scroll.
				if(l2==0){
					break;
				}
				
				// get the batch id of the photo
				int bi = this.activity.photoRows.get(0).batchId;
				
				// The first row's batch id stands for the whole list. A stale list ends here,
				// before loading is set.
				if(bi>0 && bi != this.activity.requestKey)return;
				
				// loading marks a scroll update in progress, and each exit below clears it again.
				this.activity.photoListView.loading=true;
				
				boolean moreNeeded=false;
				
				// get the last loaded position in the list
				int last_pos=this.activity.currentBatch;

				// cfv becomes the lowest first-row id across both columns and clv the highest
				// last-row id; -1 means no view was found.
				int last_left = this.activity.leftColumn.getChildCount();
				int last_right = this.activity.rightColumn.getChildCount();
				
				int cfv=-1;
				int clv=-1;
				
				if(last_left>0){
					cfv = ((ActPhotoView)this.activity.leftColumn.getChildAt(0)).getItemId();
				}
				if(last_right>0){
					int cfvr = ((ActPhotoView)this.activity.rightColumn.getChildAt(0)).getItemId();
					if(cfv>cfvr) cfv=cfvr;
				}
				if(last_left>0){
					clv = ((ActPhotoView)this.activity.leftColumn.getChildAt(last_left-1)).getItemId();
				}
				if(last_right>0){
					int clvr = ((ActPhotoView)this.activity.rightColumn.getChildAt(last_right-1)).getItemId();
					if(clv<clvr) clv=clvr;
				}
				
				if(clv==-1){
					clv = 0;
				}
				
				// moreNeeded is set when fewer than 50 rows exist past the last shown row.
				// Example: 80 rows with clv 40 leaves 40, so the next batch is asked for at the
				// end.
				if(l2-clv < 50) moreNeeded=true;
				
				//// scroll down: drop the views above the screen
				int[] offParms = measureColumns(this.activity.leftColumn, this.activity.rightColumn);
				int n0 = offParms[0];
				int h0 = offParms[1];
				int n1 = offParms[2];
				int h1 = offParms[3];
				
				if(n0<0) n0 = 0;
				if(n1<0) n1 = 0;
				
				if(n0 > 0){
					this.activity.leftPadding = h0;
					this.activity.leftColumn.removeViews(0, n0);
					//offset top
					this.activity.leftPadding += this.activity.photoListView.topOffset;
					
					this.activity.leftColumn.setPadding(0, this.activity.leftPadding, 0, 0);
					this.activity.photoListView.topOffset = this.activity.leftPadding;			
					
					this.activity.leftColumn.invalidate();
				}
				if(n1 > 0){
					// The right column keeps its own padding in bottomOffset, mirroring the left
					// column.
					this.activity.rightPadding = h1;
					
					this.activity.rightColumn.removeViews(0, n1);
					
					//offset top
					this.activity.rightPadding += this.activity.photoListView.bottomOffset;
					
					this.activity.rightColumn.setPadding(0, this.activity.rightPadding, 0, 0);
					this.activity.photoListView.bottomOffset = this.activity.rightPadding;
					
					this.activity.rightColumn.invalidate();
				}
				

				//// add new views at the bottom
				// number of loaded items after the last view
				int k = 0;
				// k is how many loaded rows lie after the last shown view, capped by the list
				// size. Example: last_pos 45 and clv 30 give 15.
				if(last_pos < l2){
					k = last_pos - clv;
				} else {
					k = l2 - clv;
				}
				if(k<0) k=0;
				
				// When no loaded row follows the last view, the next batch is requested and the
				// list is nudged up 50 pixels instead of adding views.
				if(clv+1 > last_pos){
					this.activity.loadBatch(bi);
					
					this.activity.photoListView.scrollBy(0, -50);
					
					this.activity.photoListView.loading=false;
					break;
				}
				
				// top up left and right to 50 views
				int slots = 50 - this.activity.leftColumn.getChildCount() - this.activity.rightColumn.getChildCount();
				// slots is how many views still fit before the two columns hold 50 together. With
				// 46 views, only 4 are added.
				if(slots<0) slots=0;
				
				boolean forwardStart=false;
				
				// clv now points at the first row after the last shown view.
				clv++;
				
				// h0i and h1i are the column bottoms: scaled view heights plus the top paddings,
				// so each new view goes where its column really ends.
				int h0i=0;
				int h1i=0;
					
				int kids_left=this.activity.leftColumn.getChildCount();
				int kids_right=this.activity.rightColumn.getChildCount();
				
				// calculate height of L and R
				for(int ia=0; ia<kids_left; ia++){
					ActPhotoView v0 = (ActPhotoView)this.activity.leftColumn.getChildAt(ia);
					if(v0!=null){
						h0i += this.activity.scaleHeight(v0.getDrawable().getIntrinsicHeight());
					}
				}
				for(int ib=0; ib<kids_right; ib++){
					ActPhotoView v0 = (ActPhotoView)this.activity.rightColumn.getChildAt(ib);
					if(v0!=null){
						h1i += this.activity.scaleHeight(v0.getDrawable().getIntrinsicHeight());
					}
				}
				
				// add the top offsets
				h0i += this.activity.photoListView.topOffset;
				h1i += this.activity.photoListView.bottomOffset;		
				
				int ldir = 1; //start draw on left
				
				// Adds rows until the slots run out, the k loaded rows are used up, or the list
				// ends. Each step picks the column whose bottom is higher, with ties going left.
				while((slots>0)&&(k>0)&&(clv<=l2-1)){
					
					if(h0i <= h1i){
						ldir = 1;
					} else {
						ldir = 2;
					}

					if(ldir==1){
						//skip items without a bitmap or a stored file
						while ((this.activity.photoRows.get(clv).bitmap == null)
								&& ((this.activity.photoRows.get(clv).fileName == null)
										|| (this.activity.photoRows.get(clv).fileName == ""))
								&& (k > 0)
						) {
							// Rows with neither bitmap nor file are skipped. Stepping past the
							// last loaded row or past the list end stops the case, with the same
							// 50-pixel nudge.
							clv++;
							k--;
							if (clv > last_pos) {
								// lets go up a little bit!
								this.activity.photoListView.scrollBy(0, -50);
								this.activity.photoListView.loading=false;
								return;
							}
							
							if(clv>l2-1){
								// lets go up a little bit!
								this.activity.photoListView.scrollBy(0, -50);
								this.activity.photoListView.loading=false;
								return;
							}
						}
						if (k <= 0){
							// lets go up a little bit!
							this.activity.photoListView.scrollBy(0, -50);
							this.activity.photoListView.loading=false;
							return;
						}
						
						PhotoItem pi = this.activity.photoRows.get(clv);
						if((pi.bitmap != null)
								|| ((pi.fileName != null)
										&& (pi.fileName != ""))
						) {		
							Bitmap bm=null;
				
							// look in pi.bitmap first, else load the stored file
							if(pi.bitmap != null){
								bm = pi.bitmap;
							} else {
								String folderPath = ImageStorage.getExternalStorageDir()+"/"+this.activity.getResources().getString(2131165315);
								bm = BitmapFactory.decodeFile(folderPath+"/"+pi.fileName, null);
							}
							if (bm != null) {
								// create new and draw
								ActPhotoView photoView0 = new ActPhotoView(
										this.activity.context);
								// offset
								photoView0.setImageBitmap(bm);
								int iid = bm.getHeight();
								h0i += this.activity.scaleHeight(iid) + this.activity.itemSpacing;
	
								// assign the preview image bitmap id
								photoView0.setItemId(pi.index);
								// assign guid
								photoView0.itemGuid = pi.photoGuid;
								// assign type
								photoView0.itemType = pi.itemType;
								// assign the link uri
								photoView0.setUrl(pi.url);
									
								// layout parameters
								LinearLayout.LayoutParams lp_image0 = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_image0.setMargins(5, 5, 5, 5);
		
								photoView0.setLayoutParams(lp_image0);
								photoView0.setPadding(1,1,1,1);
		
								OnClickListener c = this.activity.onThumbClick;
						
								photoView0.setBackgroundColor(0xfff2f2f2);
								
								photoView0.setOnClickListener(c);
								
								// add to LinearLayout
								this.activity.leftColumn.addView(photoView0);
							}
						}
						// These advance once per row tried, even when its image failed to decode,
						// so a failed decode still uses up a slot.
						k--;
						clv++;
						slots--;
						forwardStart=true;
					} else if(ldir==2){
						//skip items without a bitmap or a stored file
						while ((this.activity.photoRows.get(clv).bitmap == null)
								&& ((this.activity.photoRows.get(clv).fileName == null)
										|| (this.activity.photoRows.get(clv).fileName == ""))
								&& (k > 0)
						) {
							// Mirror of the left skip loop, for the right column.
							clv++;
							k--;
							if (clv > last_pos) {
								// lets go up a little bit!
								this.activity.photoListView.scrollBy(0, -50);
								this.activity.photoListView.loading=false;
								return;
							}
							
							if(clv>l2-1){
								// lets go up a little bit!
								this.activity.photoListView.scrollBy(0, -50);
								this.activity.photoListView.loading=false;
								return;
							}						
						}
						
						PhotoItem pi = this.activity.photoRows.get(clv);
						if((pi.bitmap != null)
								|| ((pi.fileName != null)
										&& (pi.fileName != ""))
						) {						
							Bitmap bm=null;
							
							// look in pi.bitmap first, else load the stored file
							if(pi.bitmap != null){
								bm = pi.bitmap;
							} else {
								String folderPath = ImageStorage.getExternalStorageDir()+"/"+this.activity.getResources().getString(2131165315);
								bm = BitmapFactory.decodeFile(folderPath+"/"+pi.fileName, null);
							}
							
							if (bm != null) {
								// create new and draw
								ActPhotoView photoView0 = new ActPhotoView(
										this.activity.context);
								// offset
								photoView0.setImageBitmap(bm);
								int iid = bm.getHeight();
								h1i += this.activity.scaleHeight(iid);
								
								// assign the preview image bitmap id
								photoView0.setItemId(pi.index);
								// assign the link uri
								photoView0.setUrl(pi.url);
								// assign guid
								photoView0.itemGuid = pi.photoGuid;
								// assign type
								photoView0.itemType = pi.itemType;

								// layout parameters
								LinearLayout.LayoutParams lp_image0 = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_image0.setMargins(5, 5, 5, 5);
								
								photoView0.setLayoutParams(lp_image0);
								photoView0.setPadding(1,1,1,1);
								
								OnClickListener c = this.activity.onThumbClick;
								
								photoView0
										.setBackgroundColor(0xfff2f2f2);
								
								photoView0.setOnClickListener(c);
								
								// add to LinearLayout
								this.activity.rightColumn.addView(photoView0);
							}
						}
						k--;
						clv++;
						slots--;
						forwardStart=true;
					}					
				} // end while
				// The 50-pixel upward nudge runs only if the fill loop ran at least once.
				if(forwardStart) {
					this.activity.photoListView.scrollBy(0, -50);
				}
				
				// Without moreNeeded, the case ends here. Otherwise loadBatch asks for more rows
				// of the same batch, and then loading is cleared.
				if(!moreNeeded) {
					this.activity.photoListView.loading=false;
					return;
				}
				
				this.activity.loadBatch(bi);
				
				this.activity.photoListView.loading=false;
				
				break;
			}
			case 222:{
				if(draining){
					Bundle b = new Bundle();
					b.putInt("msg", 222);
					Message m50060 = this.activity.uiHandler.obtainMessage(); // report the skipped message
					m50060.setData(b);
					m50060.what=50060;
					this.activity.uiHandler.sendMessage(m50060);
					break;
				}
				Bundle b = msg.getData();				
				// batchid comes with the request. A positive id other than requestKey is stale and
				// ignored.
				int i = b.getInt("batchid");
				
				if(i>0 && i != this.activity.requestKey) return;
				
				int last_pos=this.activity.currentBatch;
				
				int l2 = 0;
				if(this.activity.photoRows!=null){
					l2 = this.activity.photoRows.size();
				}
				// Rows remain after the last loaded one, so the loader gets message 2 asking for
				// at most the next ten. Example: last_pos 19 with 30 rows sends rows 20 to 29.
				if (l2 - last_pos > 1) {
					// load up to 10 items after the last loaded position
					ArrayList<PhotoItem> urls = new ArrayList<PhotoItem>();
					for (int j = last_pos + 1; (j < l2)
							&& (j < last_pos + 1 + 10); j++) {
						// Each request item is a fresh PhotoItem holding the row's identity and
						// link fields, but no bitmap or file name.
						PhotoItem u = new PhotoItem();

						u.index = this.activity.photoRows.get(j).index;
						u.pointGuid = this.activity.photoRows.get(j).pointGuid;
						u.itemType = this.activity.photoRows.get(j).itemType;
						u.photoGuid = this.activity.photoRows.get(j).photoGuid;
						u.fakeImage = this.activity.photoRows.get(j).fakeImage;
						u.url = this.activity.photoRows.get(j).url;
						u.fileType = this.activity.photoRows.get(j).fileType;
						u.title = this.activity.photoRows.get(j).title;
						u.ownerGuid = this.activity.photoRows.get(j).ownerGuid;
						u.batchId = this.activity.photoRows.get(j).batchId;

						urls.add(u);
					}
					if (urls.size() > 0) {
						Bundle bi = new Bundle();
						bi.putInt("batchid", i);

						bi.putParcelableArrayList("photo urls", urls);
						if (this.activity.localImgLooper != null) {
							Message in0 = this.activity.localImgLooper.obtainMessage();
							in0.setData(bi);
							in0.what = 2;
							this.activity.localImgLooper.sendMessage(in0);
						}
					}
				} else {
					// Once every row has been asked for, a further page is considered only when
					// return_count is known and fewer rows have arrived than it reports.
					if (this.activity.photoCount != -1) { // number of items returned
						int size1 = this.activity.photoRows.size();
						// more items are available than received
						if (this.activity.resultCount < this.activity.photoCount) {
							// pageloaded is the number of full 30-row pages held. Example: 60 rows
							// give 2, so ipage 3 is requested.
							int pageloaded = size1 / 30;
							int last_left = this.activity.leftColumn.getChildCount();
							int last_right = this.activity.rightColumn.getChildCount();
							
							// clv is the highest row id shown in either column, or 0 when both
							// columns are empty.
							int clv=-1;
							
							if(last_left>0){
								clv = ((ActPhotoView)this.activity.leftColumn.getChildAt(last_left-1)).getItemId();
							}
							if(last_right>0){
								int clvr = ((ActPhotoView)this.activity.rightColumn.getChildAt(last_right-1)).getItemId();
								if(clv<clvr) clv=clvr;
							}
							
							if(clv==-1){
								clv = 0;
							}
							
							// request the next page when 30 or fewer remain after the last view
							if (size1 - clv <= 30) {
								// Reached only when at most 30 rows lie past the last shown view,
								// e.g. 60 rows with clv 35 leaves 25. The request reuses the last
								// search point and this batch id. LastUrlInUrlList carries the
								// index of the final row held.
								double lat = this.activity.lastLat;
								double lng = this.activity.lastLng;
								double dis = this.activity.lastDistance;

								Bundle lb = new Bundle();
								lb.putInt("LastUrlInUrlList", this.activity.photoRows.size() - 1);
									
								lb.putDouble("lat", lat);
								lb.putDouble("lng", lng);
								lb.putDouble("dis", dis);
								lb.putInt("ipage", pageloaded+1);
								int cpp = 30;
								lb.putInt("count_per_page", cpp);
								lb.putInt("batchid", i);
								
								if(this.activity.localImgLooper != null){
									Message msg2w4urls = this.activity.localImgLooper.obtainMessage();
									msg2w4urls.setData(lb);
									msg2w4urls.what=111;
									this.activity.localImgLooper.sendMessage(msg2w4urls);
								}
							}
						}
					}
				}
				
				break;
			}
			case 333:{
				if(draining){
					Bundle b = new Bundle();
					b.putInt("msg", 333);
					Message m50060 = this.activity.uiHandler.obtainMessage(); // report the skipped message
					m50060.setData(b);
					m50060.what=50060;
					this.activity.uiHandler.sendMessage(m50060);
					break;
				}

				int l2 = 0;
				if(this.activity.photoRows!=null){
					l2 = this.activity.photoRows.size();
				}
				
				if(l2==0){
					break;
				}
				
				// get the batch id of the photo
				int bi = this.activity.photoRows.get(0).batchId;
				
				// Same whole-list staleness test as in case 33.
				if(bi>0 && bi != this.activity.requestKey)return;
				
				// cfv and clv are the lowest first and highest last row ids across the columns. A
				// missing child at either end ends the restore.
				int last_left = this.activity.leftColumn.getChildCount();
				int last_right = this.activity.rightColumn.getChildCount();
				
				int cfv=-1;
				int clv=-1;
				if(last_left>0){
					ActPhotoView apv = (ActPhotoView)this.activity.leftColumn.getChildAt(0);
					if(apv != null){
						cfv = apv.getItemId();
					} else {
						this.activity.photoListView.restoring=false;
						break;
					}
				}
				if(last_right>0){
					ActPhotoView apv = (ActPhotoView)this.activity.rightColumn.getChildAt(0);
					if(apv != null){
						int cfvr = apv.getItemId();
						if(cfv>cfvr) cfv=cfvr;
					} else {
						this.activity.photoListView.restoring=false;
						break;
					}
				}
				
				if(cfv==-1){
					cfv = 0;
				}
				
				// When the first shown row is row 0, or no views exist, layoutPhotos rebuilds the
				// columns from row 0.
				if(cfv==0){ //oh we are on top!
					layoutPhotos();
					this.activity.photoListView.restoring=false;
					
					break;
				}
				
				if(last_left>0){
					ActPhotoView apv = (ActPhotoView)this.activity.leftColumn.getChildAt(last_left-1);
					if(apv != null){
						clv = apv.getItemId();
					} else {
						this.activity.photoListView.restoring=false;
						break;
					}
				}
				
				if(last_right>0){
					ActPhotoView apv = (ActPhotoView)this.activity.rightColumn.getChildAt(last_right-1);
					if(apv != null){
						int clvr = apv.getItemId();
						if(clv<clvr) clv=clvr;
					} else {
						this.activity.photoListView.restoring=false;
						break;
					}
				}
				
				if(cfv<=0){
					this.activity.photoListView.restoring=false;
					break;
				}

				//// scroll up: count the views below the screen
				int[] offParms = countOverflowViews(this.activity.leftColumn, this.activity.rightColumn);
				int n0 = offParms[0];
				int h0 = offParms[1];
				int n1 = offParms[2];
				int h1 = offParms[3];
				
				if(n0<0) n0 = 0;
				if(n1<0) n1 = 0;
				
				int zd=0;
				int zu=0;
				
				// zd and zu end up as the numbers of views to remove from the bottoms of left and
				// right.
				if(n0>last_left){
					n0++;
					zd = n0-1;
				} else {
					zd = n0;
				}
				
				if(n1>last_right){
					n1++;
					zu = n1-1;
				} else {
					zu = n1;
				}
				
				if(cfv<=0){
					this.activity.photoListView.restoring=false;
					break;
				}
				
				// k walks backward from the row just above the first shown view.
				int k = cfv - 1;
				if(k<0){  // we cannot go UP if k<0
					this.activity.photoListView.restoring=false;
					break;
				}
				
				// number of views to add on top
				int p = zd + zu + 50 - this.activity.leftColumn.getChildCount() - this.activity.rightColumn.getChildCount();
				
				// p is how many views to add on top: the ones being removed plus any shortfall
				// below 50. Example: 40 views with 3 and 2 to remove gives 15.
				if(p<0) p=0;
				
				// offset top
				int t0=this.activity.photoListView.topOffset;
				// t0 and t1 track the left and right top paddings. Each new view goes to the
				// column with more padding above it, with ties going left, and lowers that padding
				// by its scaled height.
				int t1=this.activity.photoListView.bottomOffset;
				
				// remember the view nearest to the top to keep it in place
				ActPhotoView topmost_view = null;
				// The view nearest the top is remembered, with dir naming its column, so focus can
				// return to it after the columns change.
				int dir=-1;
				
				if((this.activity.leftColumn.getChildAt(0) != null) && (this.activity.rightColumn.getChildAt(0) != null)){
					if(this.activity.leftColumn.getChildAt(0).getTop()
							<= this.activity.rightColumn.getChildAt(0).getTop()){
						topmost_view = (ActPhotoView)this.activity.leftColumn.getChildAt(0);
						dir=1;
					} else {
						topmost_view = (ActPhotoView)this.activity.rightColumn.getChildAt(0);
						dir=2;
					}
				} else if ((this.activity.leftColumn.getChildAt(0) != null)&&(this.activity.rightColumn.getChildAt(0) == null)){
					topmost_view = (ActPhotoView)this.activity.leftColumn.getChildAt(0);
					dir=1;
				} else if ((this.activity.leftColumn.getChildAt(0) == null)&&(this.activity.rightColumn.getChildAt(0) != null)){
					topmost_view = (ActPhotoView)this.activity.rightColumn.getChildAt(0);
					dir=2;
				}

				int ldir=1;
				
				// add views on top of the lower offset
				while(
						(p>0)
						&& (k>=0)
						){
					if(t0>=t1){
						ldir = 1;
					} else {
						ldir = 2;
					}
					
					if(ldir==1){
						//skip items without a bitmap or a stored file
						PhotoItem pi = this.activity.photoRows.get(k);
						
						while (
							(pi == null)
							|| ((this.activity.photoRows.get(k).bitmap == null)
								&& (
									(this.activity.photoRows.get(k).fileName == null)
									|| (this.activity.photoRows.get(k).fileName == "")))
						) {
							// Rows that are null or have neither bitmap nor file are skipped going
							// up. Running past row 0 ends the restore.
							k--;
							if(k<0){
								this.activity.photoListView.restoring=false;
								return;
							}
							pi = this.activity.photoRows.get(k);
						}
						
						pi = this.activity.photoRows.get(k);
						if(pi==null){ 
							p--;
							continue;
						}
						
						if((pi.bitmap != null)
								|| ((pi.fileName != null)
										&& (pi.fileName != ""))
						) {							
							Bitmap bm=null;

							// look in pi.bitmap first, else load the stored file
							if(pi.bitmap != null){
								bm = pi.bitmap;
							} else {
								String folderPath = ImageStorage.getExternalStorageDir()+"/"+this.activity.getResources().getString(2131165315);
								bm = BitmapFactory.decodeFile(folderPath+"/"+pi.fileName, null);
							}
							if (bm != null) {
								ActPhotoView photoView0 = new ActPhotoView(
										this.activity.context);
								if (photoView0 == null) {
									k--;
									p--;
									continue;
								}
								// offset
								photoView0.setImageBitmap(bm);
								int iid = bm.getHeight();
								
								t0 -= this.activity.scaleHeight(iid);
								// assign the preview image bitmap id
								photoView0.setItemId(pi.index);
								
								// assign the link uri
								photoView0.setUrl(pi.url);
								
								// layout parameters
								LinearLayout.LayoutParams lp_image0 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_image0.setMargins(5, 5, 5, 5);

								photoView0.setLayoutParams(lp_image0);
								photoView0.setPadding(1,1,1,1);

								OnClickListener c = this.activity.onThumbClick;

								photoView0.setBackgroundColor(0xfff2f2f2);

								photoView0.setOnClickListener(c);
								
								// add to the top of the column
								this.activity.leftColumn.addView(photoView0,0);

								// shrink the top padding by the new view
								int items2drop = this.activity.scaleHeight(bm.getHeight());
								// The padding shrinks by exactly the new view's scaled height, so
								// the views below keep their screen position. Example: topOffset
								// 720 and a view of scaled height 240 leave 480.
								this.activity.leftPadding = this.activity.photoListView.topOffset - items2drop;
								this.activity.photoListView.topOffset = this.activity.leftPadding;
								this.activity.leftColumn.setPadding(0, this.activity.leftPadding, 0, 0);
							}
						}
						// k and p move once per row tried, so a row whose file fails to decode
						// still uses one of the p slots.
						k--;
						p--;
					} else if(ldir==2){
						//skip items without a bitmap or a stored file
						PhotoItem pi = this.activity.photoRows.get(k);
						
						while (
							(pi == null)
							|| ((pi.bitmap == null)
								&& (
									(this.activity.photoRows.get(k).fileName == null)
									|| (this.activity.photoRows.get(k).fileName == "")))
						) {
							k--;
							if(k<0){
								this.activity.photoListView.restoring=false;
								return;
							}
							pi = this.activity.photoRows.get(k);
						}
						
						pi = this.activity.photoRows.get(k);
						if(pi==null){
							p--;
							continue;
						}

						if((pi.bitmap != null)
								|| ((pi.fileName != null)
										&& (pi.fileName != ""))
						) {
							Bitmap bm=null;

							// look in pi.bitmap first, else load the stored file
							if(pi.bitmap != null){
								bm = pi.bitmap;
							} else {
								String folderPath = ImageStorage.getExternalStorageDir()+"/"+this.activity.getResources().getString(2131165315);
								bm = BitmapFactory.decodeFile(folderPath+"/"+pi.fileName, null);
							}
							
							// create new and draw
							if (bm != null) {
								ActPhotoView photoView0 = new ActPhotoView(
										this.activity.context);
								if (photoView0 == null) {
									k--;
									p--;
									continue;
								}

								// offset
								photoView0.setImageBitmap(bm);
								int iid = bm.getHeight();
								
								t1 -= this.activity.scaleHeight(iid);
								// assign the preview image bitmap id
								photoView0.setItemId(pi.index);
								// assign the link uri
								photoView0.setUrl(pi.url);
								
								// layout parameters
								LinearLayout.LayoutParams lp_image0 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_image0.setMargins(5, 5, 5, 5);
								
								photoView0.setLayoutParams(lp_image0);
								photoView0.setPadding(1,1,1,1);
								
								OnClickListener c = this.activity.onThumbClick;
								
								photoView0.setBackgroundColor(0xfff2f2f2);
								
								photoView0.setOnClickListener(c);
								
								// add to the top of the column
								this.activity.rightColumn.addView(photoView0, 0);
								
								// shrink the top padding by the new view
								int items2drop = this.activity.scaleHeight(bm.getHeight());
								// Same padding adjustment for the right column, through
								// bottomOffset.
								this.activity.rightPadding = this.activity.photoListView.bottomOffset - items2drop;
								this.activity.photoListView.bottomOffset = this.activity.rightPadding;
								this.activity.rightColumn.setPadding(0, this.activity.rightPadding, 0, 0);
							}
						}
						k--;
						p--;
					}
				} // end while
				
				// Removal happens after the additions, from the bottom ends, using the zd and zu
				// counts taken earlier.
				int children_left = this.activity.leftColumn.getChildCount();
				int children_right = this.activity.rightColumn.getChildCount();
				
				//// remove the views counted below the screen
				if(zd>0){
					this.activity.leftPadding = h0;
					this.activity.leftColumn.removeViews(children_left-zd, zd);
					this.activity.leftColumn.invalidate();
				}
				if(zu>0){
					this.activity.rightPadding = h1;
					this.activity.rightColumn.removeViews(children_right-zu, zu);
					this.activity.rightColumn.invalidate();
				}		
				
				int kids_left = this.activity.leftColumn.getChildCount();
				int kids_right = this.activity.rightColumn.getChildCount();
				
				// If the remembered top view is still in its column, focus is requested for it.
				// Otherwise focus goes to that column's last view. Every path from here clears
				// restoring.
				if(topmost_view!=null){
					if(dir==1){
						for(int i=0; i<kids_left; i++){
							ActPhotoView apv = (ActPhotoView)this.activity.leftColumn.getChildAt(i);
							if(apv != null && apv.getItemId()==topmost_view.getItemId()){
								this.activity.photoListView.requestChildFocus(topmost_view, topmost_view);
								this.activity.photoListView.restoring=false;
								return;
							}
						}
						ActPhotoView apvr = (ActPhotoView)this.activity.leftColumn.getChildAt(kids_left - 1);
						this.activity.photoListView.requestChildFocus(apvr, apvr);
						this.activity.photoListView.restoring=false;
						break;
					}
					for(int i=0; i<kids_right; i++){
						ActPhotoView apv = (ActPhotoView)this.activity.rightColumn.getChildAt(i);
						if(apv != null && apv.getItemId()==topmost_view.getItemId()){
							this.activity.photoListView.requestChildFocus(topmost_view, topmost_view);
							this.activity.photoListView.restoring=false;
							return;
						}
					}
					ActPhotoView apvr = (ActPhotoView)this.activity.rightColumn.getChildAt(kids_right - 1);
					this.activity.photoListView.requestChildFocus(apvr, apvr);
					this.activity.photoListView.restoring=false;
					break;
				}
				
				// Without a remembered view, focus goes to the last view of the left column, or of
				// the right column if the left is empty.
				if(kids_left>0){
					ActPhotoView apvr = (ActPhotoView)this.activity.leftColumn.getChildAt(kids_left - 1);
					this.activity.photoListView.requestChildFocus(apvr, apvr);
					this.activity.photoListView.restoring=false;
				} else if(kids_right>0){
					ActPhotoView apvr = (ActPhotoView)this.activity.rightColumn.getChildAt(kids_right - 1);
					this.activity.photoListView.requestChildFocus(apvr, apvr);
					this.activity.photoListView.restoring=false;
				} else {
					this.activity.photoListView.restoring=false;
				}
				break;
			}
			case 1111:{
				if(draining){
					Bundle b = new Bundle();
					b.putInt("msg", 1111);
					Message m50060 = this.activity.uiHandler.obtainMessage(); // report the skipped message
					m50060.setData(b);
					m50060.what=50060;
					this.activity.uiHandler.sendMessage(m50060);
					break;
				}
				
				int last_pos=this.activity.currentBatch;
				
				Bundle b = msg.getData();
				
				if(b!=null){
					// photoCount takes the total reported by the loader before the batch check, so
					// even a page that is then dropped updates it.
					this.activity.photoCount = b.getInt("return_count");
					
					int i = b.getInt("batchid");
					
					if(i>0 && i != this.activity.requestKey)return;
					
					ArrayList<PhotoItem> pl = b.getParcelableArrayList("photolist");
					if(pl!=null){
						
						if(this.activity.photoRows==null) this.activity.photoRows=new ArrayList<>();
						
						// addAll copies the references, so clearing pl below leaves photoRows
						// intact.
						this.activity.photoRows.addAll(pl);	
						
						// When MapConstants.isAvailable() is true, each row's index is reset to
						// its list position. Case 22 matches rows by that index.
						if(MapConstants.isAvailable()){
							for(int ip=0; ip<this.activity.photoRows.size(); ip++){
								if(this.activity.photoRows.get(ip).index != ip){
									this.activity.photoRows.get(ip).index = ip;
								}
							}
						}

						// resultCount sums the page sizes, and -1 means no page has been counted
						// yet. Example: pages of 30 and 12 give 42.
						if(this.activity.resultCount == -1){
							this.activity.resultCount = pl.size();
						} else {
							this.activity.resultCount = this.activity.resultCount + pl.size();
						}

						pl.clear();
						
						// request the covers from last_pos+1 on, at most 10
						int l2 = 0;
						if(this.activity.photoRows!=null){
							l2 = this.activity.photoRows.size();
						}
						// Then covers for up to ten rows after the last loaded row are asked for,
						// the same way as in case 222.
						if (l2 - last_pos > 1) {
							ArrayList<PhotoItem> urls = new ArrayList<PhotoItem>();
							for (int j = last_pos + 1; (j < l2)
									&& (j < last_pos + 1 + 10); j++) {
								PhotoItem u = new PhotoItem();

								u.index = this.activity.photoRows.get(j).index;
								if((last_pos > u.index)
										|| ((u.fileName != null)&&(u.fileName != ""))){
									u.index = this.activity.photoRows.get(j).index;									
								}
								u.pointGuid = this.activity.photoRows.get(j).pointGuid;
								u.itemType = this.activity.photoRows.get(j).itemType;
								u.photoGuid = this.activity.photoRows.get(j).photoGuid;
								u.fakeImage = this.activity.photoRows.get(j).fakeImage;
								u.url = this.activity.photoRows.get(j).url;
								u.fileType = this.activity.photoRows.get(j).fileType;
								u.title = this.activity.photoRows.get(j).title;
								u.ownerGuid = this.activity.photoRows.get(j).ownerGuid;
								u.batchId = this.activity.photoRows.get(j).batchId;

								urls.add(u);
							}
							if (urls.size() > 0) {
								Bundle bi = new Bundle();
								bi.putInt("batchid", i);

								bi.putParcelableArrayList("photo urls", urls);
								if (this.activity.localImgLooper != null) {
									Message in0 = this.activity.localImgLooper.obtainMessage();
									in0.setData(bi);
									in0.what = 2;
									this.activity.localImgLooper.sendMessage(in0);
								}
							}
						}
					}
				}
				break;
			}
			case 11111:{
				// reload here with new thread ids
				Bundle b = msg.getData();
				double lat = b.getDouble("lat");
				double lng = b.getDouble("lng");
				double dis = b.getDouble("dis");
				
				// reload stops both loaders and records the point; it does not itself request
				// photos.
				reload(lat, lng, dis);
				
				break;
			}
			case 22222:{
				//obtain new photo bitmap
				Bundle b = msg.getData();
				PhotoItem p = b.getParcelable("photo");
				
				Bitmap bitmap=null;
				if(p!=null)bitmap = p.bitmap;
				if(bitmap!=null){
					// A parcel with a bitmap goes to the overlay view, and parcels without one are
					// ignored. No batch check applies here.
					this.activity.overlayView.setBitmap(bitmap);
					this.activity.overlayView.refreshImage();
				}
				
				break;
			}
			case 40002:{ // show
				this.activity.appButtonsLayout.setVisibility(View.VISIBLE);
				this.activity.bottomImgLayout.setVisibility(View.VISIBLE);
				break;
			}
			case 40003:{ // hide
				// INVISIBLE hides the bars but keeps their layout space, so the columns do not
				// move.
				this.activity.appButtonsLayout.setVisibility(View.INVISIBLE);
				this.activity.bottomImgLayout.setVisibility(View.INVISIBLE);
				break;
			}
			case 50050:{
				// drain the queue: while draining, each handled message type is acknowledged with 50060
				draining=true;
				// One message of each drain-aware code is sent to uiHandler. Any case here that
				// receives one while draining is set answers with 50060 carrying its own code, and
				// the tally below collects those answers.
				Bundle b = new Bundle();
				b.putInt("msg", 50050);
				Message m33 = this.activity.uiHandler.obtainMessage();
				m33.setData(b);
				m33.what=33;
				this.activity.uiHandler.sendMessage(m33);
				
				b = new Bundle();
				b.putInt("msg", 50050);
				Message m333 = this.activity.uiHandler.obtainMessage();
				m333.setData(b);				
				m333.what=333;
				this.activity.uiHandler.sendMessage(m333);

				b = new Bundle();
				b.putInt("msg", 50050);
				Message m0 = this.activity.uiHandler.obtainMessage();
				m0.setData(b);
				
				m0.what=0;
				this.activity.uiHandler.sendMessage(m0);

				b = new Bundle();
				b.putInt("msg", 50050);
				Message m11 = this.activity.uiHandler.obtainMessage();
				m11.setData(b);
				
				m11.what=11;
				this.activity.uiHandler.sendMessage(m11);

				b = new Bundle();
				b.putInt("msg", 50050);
				Message m111 = this.activity.uiHandler.obtainMessage();
				m111.setData(b);
				
				m111.what=1111;
				this.activity.uiHandler.sendMessage(m111);

				b = new Bundle();
				b.putInt("msg", 50050);
				Message m22 = this.activity.uiHandler.obtainMessage();
				m22.setData(b);
				
				m22.what=22;
				this.activity.uiHandler.sendMessage(m22);

				b = new Bundle();
				b.putInt("msg", 50050);
				Message m222 = this.activity.uiHandler.obtainMessage();
				m222.setData(b);
				m222.what=222;
				this.activity.uiHandler.sendMessage(m222);
				break;
			}
			case 50060:{
				Bundle b = msg.getData();
				int k = b.getInt("msg");
				
				// Each code sets its own flag. gotStopAck is set only by a 50060 carrying 555, a
				// code that none of this handler's cases send.
				if(k==33){
					gotPhotoCount = true;
				} else if (k==333){
					gotLocalList = true;
				} else if (k==0){
					gotStartAck = true;
				} else if (k==11){
					gotLocation = true;
				} else if (k==1111){
					gotPhotoPage = true;
				} else if (k==22){
					gotThumbnail = true;
				} else if (k==222){
					gotBatch = true;
				} else if (k==555){
					gotStopAck = true;
				}
				
				// Only when all eight flags are set are the list cleared and every flag reset, so
				// the reset runs once per completed drain.
				if(gotStopAck
						&&gotPhotoCount
						&&gotLocalList
						&&gotStartAck
						&&gotLocation
						&&gotPhotoPage
						&&gotThumbnail
						&&gotBatch){
					// clear the list
					try{
						// Clears rows, views, paddings and counters the way case 0 does, then ends
						// draining and calls startLoaderThreads. Any Throwable is logged, and the
						// remaining steps of the block are skipped.
						if((this.activity.photoRows != null)&&(this.activity.photoRows.size() > 0)){
							this.activity.photoRows.clear();
						}
						this.activity.photos = new ArrayList<>();
						
						int k1 = 0;
						
						if(this.activity.leftColumn != null){
							k1 = this.activity.leftColumn.getChildCount();
							if(k1>0){
								this.activity.leftColumn.removeViews(0, k1);
								this.activity.leftColumn.setPadding(0, 0, 0, 0);
								this.activity.leftColumn.invalidate();
							}
						}
						if(this.activity.rightColumn != null) {
							k1 = 0;
							k1 = this.activity.rightColumn.getChildCount();
							if(k1>0){
								this.activity.rightColumn.removeViews(0, k1);
								this.activity.rightColumn.setPadding(0, 0, 0, 0);
								this.activity.rightColumn.invalidate();
							}
						}

						this.activity.loadedCount = 0;
						this.activity.rowHeight = 49; // render 50 views to START
						this.activity.columnCount = 0;
						this.activity.rowIndex = 0; // photo id of last view

						this.activity.lastBatchId = 0;
						this.activity.currentBatch = -1; // photo id last loaded

						this.activity.photoListView.topOffset = 0;
						this.activity.photoListView.bottomOffset = 0;
						
						this.activity.leftPadding = 0;
						this.activity.rightPadding = 0;
						
						gotStopAck = false;
						gotPhotoCount = false;
						gotLocalList = false;
						gotStartAck = false;
						gotLocation = false;
						gotPhotoPage = false;
						gotThumbnail = false;
						gotBatch = false;
						
						draining=false;
						
						// we are done, restart the search
						this.activity.startLoaderThreads();
					} catch (Throwable t){
						Log.e("Log", "Thread stopped due to error", t);
					}
					// reload then records the current point again and sets a new requestKey. It
					// runs even when the block above failed.
					reload(this.activity.lat, this.activity.lng, this.activity.searchDistance);

				}
				break;
			}
			default:
				break;
		} // switch
	} // handleMessage
}
