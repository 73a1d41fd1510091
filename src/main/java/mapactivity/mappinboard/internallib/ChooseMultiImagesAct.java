/*
 * Shows the device's images from the MediaStore in a grid, groups them into albums by bucket ID,
 * and lets the user mark images, preview them in a ViewPager and leave with a result. onCreate
 * inflates the layout, calls loadAlbums to query every image newest first, fill the grid adapter
 * and build the album list, then attaches the listeners declared as fields. Selection state lives
 * in three pairs of parallel lists (selected, checked, preview) that must stay aligned index by
 * index, together with the shared cursor that loadAlbums, reloadImages and showAlbum each replace.
 * showAlbum narrows the grid to one bucket, or falls back to reloadImages for the all-photos
 * entry, and onBackPressed steps back through the album list, the preview mode and finally the
 * activity.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择多张图片类
 */
public class ChooseMultiImagesAct extends Activity {

	/**
	 * Created only in clearListener, once the preview list has been emptied.
	 */
	private LoadImagesTask photoTask; //后台线程，处理加载的相册图片
	
	/**
	 * Read in pixels from the default display in onCreate; a width over 1000 switches the three
	 * icon values below to 50, 50 and 20.
	 */
	public int screenWidth;  //屏幕宽度
	int iconWidth = 24; //图标的显示宽度
	int iconHeight = 24;  //图标的显示高度
	int marginTop = 10;   //图标居顶部的距离
	/**
	 * Set to the row count of the latest full query.
	 */
	public int lastImageIndex = 0;  //当前图片索引位置，供异步加载图片信息时需要
  
	public int imageTotal = 0; //当前相册的图片总数
	/**
	 * An empty ID stands for the all-photos entry; showAlbum sends that case to reloadImages.
	 */
	public String currentAlbumId = "";  //当前的相册ID
   
	PhotoGridAdapter gridAdapter = null; //图片的GridView adapter	
	/**
	 * Replaced by every query; the loops that walk it in reloadImages and showAlbum lock on the
	 * cursor object itself.
	 */
	Cursor cursor = null;    //相册图片所对应的数据库cursor
	
	/**
	 * Bucket at index i here belongs to albums entry i + 1, because albums entry 0 is the
	 * all-photos item.
	 */
	ArrayList bucketIds = new ArrayList();   //已被访问到的相册ID，便于增加相册的计数
	/**
	 * Parallel to selectedIds: the path at index i and the ID at index i describe the same image,
	 * so both lists must be changed together.
	 */
	ArrayList selectedPaths = new ArrayList();  //被选取的图片路径列表
	ArrayList selectedIds = new ArrayList();  //被选择的图片ID
	/**
	 * Source lists of previewAdapter; clearListener removes from them by pager position.
	 */
	ArrayList previewPaths = new ArrayList();  //图片预览路径列表
	ArrayList previewIds = new ArrayList();    //预览图片ID列表
	ArrayList albums = new ArrayList(); //相册列表
	/**
	 * Parallel to checkedIds, filled and emptied together by checkListener and onBackPressed.
	 */
	ArrayList checkedPaths = new ArrayList();  //当前所选中图片的路径列表
	ArrayList checkedIds = new ArrayList();//当前所选中的图片ID列表
	ImagePagerAdapter selectedAdapter = null; //所选图片的ViewPager adapter
	ImagePagerAdapter previewAdapter = null; //预览图片的ViewPager adapter
	String currentUri = "";  //当前所点选图片的路径
	/**
	 * -1 means no image is current; checkListener refuses to toggle in that state.
	 */
	int currentImageId = -1;   //当前所点选图片的ID
	int currentPos = 0;//所点选图片的位置
	/**
	 * Row count of the latest query; the grid click handler resets it to 0 before opening the
	 * pager.
	 */
	private int count;
	Context context = this;  //当前上下文
	
	/**
	 * 按比例缩放图片
	 * @param origin 原图
	 * @param sx 横向比例
	 * @param sy 纵向比例
	 * @return 新的bitmap，失败时返回null
	 */ 
	
	public static Bitmap scaleBitmap(Bitmap origin, float sx, float sy) {
		// Scales with a Matrix and filtered createBitmap; for example 200x100 with sx = sy = 0.5
		// yields 100x50. If createBitmap gives null the original is returned, and any exception,
		// such as a null origin, is logged and gives null.
		try {
			int width = origin.getWidth();
			int height = origin.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy); 
			Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height,
					matrix, true);
			if (newBM == null) {
				return origin;
			}

			return newBM;
		} catch (Exception e) {
			Log.v("ItemInPointAdapter", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按指定的宽度缩放图片
	 * @param origin 原图
	 * @param width 缩放的目标宽度 
	 * @return 缩放成功时返回新的BitMap，失败时返回null 
	 */ 
	
	public static Bitmap scaleBitmapToWidth(Bitmap origin, int width) {
		float ratio;
		Bitmap temp = null;
		try {
			// The float cast keeps the division from truncating to 0; the same ratio on both axes
			// keeps the aspect, so 800x600 scaled to width 200 uses 0.25 and becomes 200x150. A
			// null origin throws here and the method returns null.
			ratio = ((float) width) / origin.getWidth();
			temp = scaleBitmap(origin, ratio, ratio);
		} catch (Exception e) {
			Log.v("ItemInPointAdapter", e.toString());
			e.printStackTrace();
		}
		return temp;
	}
	
	
   /**
    * 加载所有相册
    */
	
	private void loadAlbums(){
		
		// DATA gives the file path, BUCKET_ID and BUCKET_DISPLAY_NAME group rows into albums.
		String[] proj = { MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,
				   MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

		// Sorted by DATE_ADDED descending, so row 0 is the newest image.
		cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, null, null, MediaStore.Images.Media.DATE_ADDED+" desc");
		int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
		count = cursor.getCount();
		lastImageIndex = count;
		ArrayList paths = new ArrayList();
       
		//重新统计相册
		imageTotal = cursor.getCount ();
		// Entry 0 is the all-photos item; its empty path is what showAlbum recognises as "show
		// everything".
		ImageItem item = new ImageItem(this);
		item.path = "";
		item.displayName = "全部照片";
		albums.clear();
		albums.add(item);
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			// Stores the newest image's ID on the all-photos entry.
			if (i == 0){
			   if (albums.size() > 0){
				   ImageItem item0 = (ImageItem ) albums.get(0);
				   item0.mediaId = cursor.getLong(index);
			   }
			}
			int imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			paths.add(cursor.getString( imageIndex) );
			//统计相册
			item = new ImageItem(this);
			imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			item.path = cursor.getString(imageIndex);
			// First sighting of a bucket creates its album entry with the current row's ID, which
			// with the newest-first order is the bucket's newest image.
			if (bucketIds.contains(item.path) == false){
				imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				item.displayName =cursor.getString(imageIndex);
				imageIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				item.mediaId = cursor.getLong(imageIndex);
				albums.add(item);
				bucketIds.add(item.path);
			}
			else{
				// Repeat sighting: the +1 skips the all-photos entry. Example: buckets A, B, A
				// give albums [all, A, B] and bucketIds [A, B]; the third row finds A at 0 and
				// increments albums[1].index.
				ImageItem start = (ImageItem) albums.get( bucketIds.indexOf(item.path) + 1);
				start.index ++;
			}
			
		}

		GridView imagegrid = (GridView) this.findViewById(R.id.PhoneImageGrid);
		gridAdapter = new PhotoGridAdapter(this, getApplicationContext());  //显示所有相片GridView
		gridAdapter.items.addAll(paths);
		if (gridAdapter != null)
			imagegrid.setAdapter(gridAdapter);
		// 筛选相册
		ImageGridAdapter adapter = new ImageGridAdapter(this, this,albums);
		ListView albumlist = (ListView) this.findViewById(R.id.AlbumList);
		albumlist.setAdapter(adapter);

		// 初始化选择图片显示
		
	    imagegrid.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// While the static ImagePagerActivity.addselected flag is set, a tap selects the
				// item instead of opening the full-screen pager.
				if ((ImagePagerActivity.addselected == true) && (gridAdapter.items.size() > position)){
					   selectItem(position);
					   return;
				}
		
				
				ArrayList startup = new ArrayList();
				
				Intent intent = new Intent (context, ImagePagerActivity.class);
				Bundle paras = new Bundle();
				
				// An empty or missing cursor means no images, so nothing opens.
				if ( (cursor == null) || (cursor.getCount() == 0)){
					return;
				}
				// Passes the indexes 0..n-1 of the grid items as "images", together with the
				// paths, the tapped position and mode 0.
				for (int i = 0; i < gridAdapter.items.size();i ++ ){					
					startup.add(i);						
				}
				
				paras.putParcelableArrayList("images", startup);
				paras.putStringArrayList("paths", gridAdapter.items);
				paras.putInt("current", position);
				paras.putInt("mode", 0);
				intent.putExtras(paras);
				// Clears the shared static flag before launching, so later taps open the pager
				// again until it is set anew.
				ImagePagerActivity.addselected = false;
				count = 0;
				
				startActivity (intent);
				ChooseMultiImagesAct.this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
							
			}});

	}
	
	//重新加载全部照片
	
	private void reloadImages(String title, String bucketId){
		// Same query as loadAlbums, but the album list is left as it is and only the grid contents
		// are refreshed.
		String[] proj = { MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,
				   MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

		cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, null, null, MediaStore.Images.Media.DATE_ADDED+" desc");
		cursor.getColumnIndex(MediaStore.Images.Media._ID);
		count = cursor.getCount ();
		lastImageIndex = count;
		ArrayList paths = new ArrayList();
        
       
		//更改显示的结果
		imageTotal = cursor.getCount ();
		// thumbnail tasks still running move this cursor too, under its lock
		synchronized (cursor) {
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				paths.add(cursor.getString( pathIndex) );
				
			}
		}
		// Items are swapped inside the existing adapter and notifyDataSetChanged redraws the grid
		// without a new adapter.
		gridAdapter.items.clear();
		gridAdapter.items.addAll(paths);
		gridAdapter.notifyDataSetChanged();
		ListView albumlist = (ListView) this.findViewById(R.id.AlbumList);
		if (albumlist != null){
		   albumlist.setVisibility(View.GONE);}

	}
	
	//根据相册ID重新查找
	
	void showAlbum(String title, String bucketId){
	    // Recorded before any branch so it also holds the empty ID of the all-photos entry.
	    this.currentAlbumId = bucketId;

	    TextView btn = (TextView) this.findViewById(R.id.Button_ShowAlbum);
	    if (btn != null)
	       btn.setText(title);
	    // An empty bucket ID comes from the all-photos entry built in loadAlbums.
	    if (bucketId.equalsIgnoreCase("") == true){
	    	reloadImages(title,bucketId);
	    	return;
	    }

	  
	    String[] proj = { MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,
				          MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
	
	    String []s =new String[1];
	    s[0] = bucketId;
		// The old cursor is closed before the filtered query replaces it.
		cursor.close ();
		cursor = null;
		// The bucket_id filter uses a bound argument, so the ID is passed as a value rather than
		// joined into the SQL.
		cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, "bucket_id =? ", s, MediaStore.Images.Media.DATE_ADDED+" desc");
		// The grid is emptied and redrawn first, then refilled once the filtered rows are read.
		imageTotal = 0;
		gridAdapter.items.clear ();
		gridAdapter.notifyDataSetChanged ();
		imageTotal = cursor.getCount();
		
		ListView albumlist = (ListView) this.findViewById(R.id.AlbumList);
		if (albumlist != null){
		   albumlist.setVisibility(View.GONE);}
		
		ArrayList paths = new ArrayList();

		// thumbnail tasks still running move this cursor too, under its lock
		synchronized (cursor) {
			// Bounded by the filtered row count, not by the full-library count field.
			for (int i= 0; i < imageTotal; i++){
			    cursor.moveToPosition(i);
			    int imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			    paths.add(cursor.getString( imageIndex) );
			}
		}
		gridAdapter.items.addAll(paths);		
		gridAdapter.notifyDataSetChanged();
		GridView imagegrid = (GridView) this.findViewById(R.id.PhoneImageGrid);
		ListView albums = (ListView) this.findViewById(R.id.AlbumList);
		if (albums != null){
		   albums.setVisibility(View.GONE);}
	}
	
	/**
	 * position indexes selectedPaths and selectedIds, not the grid; with nothing selected the call
	 * returns at once.
	 */
	public void selectItem(int position){		
		if (selectedPaths.size () == 0){return;}
		currentUri = (String) selectedPaths.get(position);
	    currentImageId = (Integer) selectedIds.get (position);
	    //读取图片信息
	    int currentIndex = checkedPaths.indexOf(currentUri);
	    ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
		if (chk != null){
			if (currentIndex == -1){
			    chk.setImageResource(R.drawable.box);
			}
			else{
				chk.setImageResource(R.drawable.boxcheck);
			}
		}                                  	
	}
	
	//更新所选中的图片列表
	
	public void addSelected(String selected, int imageId){
		// Appends without a duplicate check; the same image added twice appears twice in both
		// lists.
		selectedPaths.add(selected);
		selectedIds.add (imageId);
		TextView btn = (TextView) findViewById(R.id.Button_Upload);
		if (btn != null){
			// Labels show the count against 9, e.g. the third add gives "上传(3/9)" and "预览(3)"; the
			// limit is only displayed here.
			String str = String.valueOf (selectedPaths.size());
			String s = "上传(" + str + "/9)"; 
		    if (btn != null)
		       btn.setText(s);
			TextView btn1 = (TextView) this.findViewById(R.id.Button_Preview);
			if (btn1 !=null)
				btn1.setText("预览(" + str+")");
		}
	}
	
	public void removeSelected(String item, int imageId){
		//过滤掉已经取消选择的图片
		int resultIndex1=selectedPaths.indexOf(item);
		if(resultIndex1>=0){
			selectedPaths.remove(resultIndex1);
		}
		
		// imageId is boxed to Integer, so indexOf compares by value; remove then takes the int
		// result as an index.
		int resultIndex2=selectedIds.indexOf(imageId);
		if(resultIndex2>=0){
			selectedIds.remove(resultIndex2); 
		}
		
		TextView btn = (TextView) this.findViewById(R.id.Button_Upload);
		if (btn != null){
			String str = String.valueOf (selectedPaths.size());
			String s = "上传(" + str + "/9)"; 
		    if (btn != null)
		       btn.setText(s);
			TextView btn1 = (TextView) this.findViewById(R.id.Button_Preview);
			if (btn1 !=null)
				btn1.setText("预览(" + str+")");
		}
	}

	   
		@Override
		public void onBackPressed() {
			
			// Handles three states in order: an open album list is closed; in preview mode (album
			// panel GONE) the preview is left; otherwise the activity finishes with
			// RESULT_CANCELED.
			ListView albumlist = (ListView) this.findViewById(R.id.AlbumList);
			if (albumlist != null){
				if (albumlist.getVisibility() == View.VISIBLE){
					albumlist.setVisibility(View.GONE);
				}
				else{
					LinearLayout viewer = (LinearLayout) findViewById(R.id.AlbumPanelLayout);
					if ((viewer != null) && (viewer.getVisibility() == View.GONE))
					{
						boolean bModify = false;
						// Every checked image is taken out of the selected lists, both path and
						// ID, before the checked lists are cleared below.
						if ( checkedPaths.size() > 0){
							bModify = true;
							int count = checkedPaths.size();
							for (int i = 0;i < count; i ++ ){									
								String item = (String) checkedPaths.get (i);
								//过滤掉已经取消选择的图片
								int resultIndex1=selectedPaths.indexOf(item);
								if(resultIndex1>=0){
									selectedPaths.remove(resultIndex1);
								}
			                     
								int itemId = (Integer) checkedIds.get(i);
			                     
			                    //从已选列表中移除该选中项
								int resultIndex2=selectedIds.indexOf(itemId);
								if(resultIndex2>=0){
									selectedIds.remove(resultIndex2); 
								}
							}
							
						}
						TextView title = (TextView) this.findViewById( R.id.Text_MainTitle);
						if (title != null){
						   title.setText("照片");
						}
						viewer.setVisibility (View.VISIBLE);
						LinearLayout ctrls = (LinearLayout) findViewById( R.id.LinearLayoutTools);
						if (ctrls != null){
							ctrls.setVisibility (View.VISIBLE);
						}
						if (bModify)
						  {
							 checkedPaths.clear ();
							 checkedIds.clear();
							 ArrayList gridItems = gridAdapter.items;
							 // A fresh adapter over the same paths forces the grid to rebuild
							 // every cell.
							 gridAdapter = new PhotoGridAdapter (this,getApplicationContext ());
							 gridAdapter.items.addAll(gridItems);
							 GridView gv = (GridView) this.findViewById(R.id.PhoneImageGrid);
							 if (gridAdapter != null && gv != null){
								 gv.setAdapter(gridAdapter);
								 gv.invalidateViews ();
							 }		 
						  }
						
						LinearLayout optlayout = (LinearLayout) findViewById (R.id.ViewOptionsLayout);
						if (optlayout != null){
							optlayout.setVisibility(View.GONE);
						}
						
						//更新所选中的图片列表
						selectedAdapter = new ImagePagerAdapter(this, this, previewPaths, previewIds);
						ViewPager pager = (ViewPager) this.findViewById(R.id.pager);
						if (previewAdapter != null)
						{
							pager.setAdapter (previewAdapter);
							selectedAdapter = new ImagePagerAdapter(this, this, selectedPaths, selectedIds);
						}
						// Page 0 hides the checkbox and every other page shows it.
						pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

							@Override
							public void onPageSelected(int pos) {
								if (pos == 0){
									ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
									if (chk != null){
										  chk.setVisibility(View.GONE);
									   }
									}
									else{
									   ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
									   if (chk != null){
										  chk.setVisibility(View.VISIBLE);
									   }
								   }
																
								
							}
							
						});
					}
					else
					{
					  setResult (Activity.RESULT_CANCELED, new Intent());
				      finish ();
					}
				}
			}
		}
		
	

	/**
	 * Built during field initialisation, so it already receives this activity before onCreate
	 * runs.
	 */
	public OnClickListener photoSelectListener = new PhotoSelectListener(this);

	public OnClickListener showAlbumListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Album list rows must carry their ImageItem as the view tag; its path is the bucket
			// ID.
			ImageItem item = (ImageItem) v.getTag();
		    showAlbum (item.displayName,item.path);
		}};
		
		
	public OnClickListener previewListener = new OnClickListener(){
			@Override
			public void onClick(View v) {		
				
								
				ViewPager pager = (ViewPager)findViewById(R.id.pager);
				if (pager != null){
					// The pager first shows the selected images from page 0; previewAdapter
					// replaces it further down.
					pager.setAdapter(selectedAdapter);
					pager.setCurrentItem(0);
				}
				ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
				if (chk != null){
					
					if ((currentPos >= 0) && (checkedIds.indexOf (currentPos) > -1)){
					      chk.setImageResource(R.drawable.boxcheck);}
					else{
						 chk.setImageResource(R.drawable.box);
					}
				}
				// 准备数据源				
		        previewPaths.clear();
		        previewIds.clear();
		        
		        int pos = -1;
		        // With nothing checked the preview holds every selected image; otherwise it holds
		        // only the checked ones.
		        if (checkedPaths.isEmpty ()){
		           for (int i = 0; i < selectedPaths.size(); i ++){
			            previewPaths.add (selectedPaths.get(i));
			            previewIds.add(selectedIds.get (i));
		                }
		           pos = 0;}
		        else{
		        	for (int i = 0; i < checkedPaths.size(); i ++){
			            previewPaths.add (checkedPaths.get(i));
			            previewIds.add(checkedIds.get(i));
		            }
		            //查询位置
		        	int tmp = -1;
		        	for (int i = 0;i <selectedPaths.size();i ++){
		        		tmp = previewPaths.indexOf ( selectedPaths.get(i));
		        		if (tmp > -1){
		        			pos = tmp;
		        			break;}
		        		pos ++;
		        	}	        	
		        }
		        
		        // A new adapter over the refilled preview lists; the layout holding the pager is
		        // then made visible.
		        previewAdapter = new ImagePagerAdapter(ChooseMultiImagesAct.this,
		        		ChooseMultiImagesAct.this, previewPaths,previewIds);
			    LinearLayout photoViewLayout = (LinearLayout) findViewById(R.id.Layout_MultiPhotoView);
			    pager.setAdapter(previewAdapter);
			    currentPos = 0;
			    if (photoViewLayout != null){			
			    	photoViewLayout.setVisibility (View.VISIBLE);}
		}};

		
		public OnClickListener albumPanelListener = new OnClickListener(){
			@Override
			public void onClick(View v) {		 
				// Hides the tapped view itself, so tapping the album panel's background closes it.
				if(v.getVisibility() == View.VISIBLE){
					v.setVisibility(View.GONE);}
	
			}//onClick
		};
		
		public OnClickListener albumTitleListener = new OnClickListener(){
			@Override
			public void onClick(View v) {		 
				// Toggles the album list between VISIBLE and GONE.
				ListView albumlist = (ListView) findViewById(R.id.AlbumList);
				if (albumlist != null){
					if (albumlist.getVisibility() == View.VISIBLE){
						albumlist.setVisibility(View.GONE);
					}
					else{
						albumlist.setVisibility(View.VISIBLE);
					}
				}
	
			}//onClick
		};
		
		
		
		public OnClickListener backListener = new OnClickListener(){
			@Override
			public void onClick(View v) {		 
				
						//取消选择并关闭页面
						setResult (Activity.RESULT_CANCELED,new Intent());
						finish ();
	
			}//onClick
		};
		
		public OnClickListener uploadListener = new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Leaves with RESULT_OK and an empty Intent.
				setResult (Activity.RESULT_OK,new Intent());
				finish ();
			}};
			
       
			public OnClickListener checkListener = new OnClickListener(){
		        
				@Override
				public void onClick(View v) {
					ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
					
					// currentPos is 0 after preview and clear, so a currentImageId of -1 (no
					// image) makes 0 >= -1 true and the tap does nothing.
					if ((currentPos >= currentImageId) || (chk == null))
						return;
					
					// Toggles the current image in the checked lists, adding or removing path and
					// ID at the same index, and flips the icon to match.
					int idx = checkedIds.indexOf(currentImageId);
					//当前已被选择
					if (idx > -1){
						checkedPaths.remove (idx);
						checkedIds.remove(idx);
						chk.setImageResource(R.drawable.box);
					}
					else{
						checkedPaths.add(currentUri);
					    checkedIds.add (currentImageId);
					    chk.setImageResource(R.drawable.boxcheck);
					}
				}};
	
	public OnClickListener showAlbumsListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Shows or hides the album panel; onBackPressed reads its GONE state as preview mode.
			LinearLayout layout = (LinearLayout) findViewById(R.id.AlbumPanelLayout);
			if (layout != null){
				if (layout.getVisibility() == View.VISIBLE){
					layout.setVisibility(View.GONE);
				}
				else{
					layout.setVisibility(View.VISIBLE);
				}
			}
		}};
		
		
        public OnClickListener clearListener = new OnClickListener(){
			@Override
			public void onClick(View v) {			 	
				ViewPager pager = (ViewPager)findViewById(R.id.pager);
				if (pager != null){
					int nPos = pager.getCurrentItem();
					if (nPos == 0)
					  nPos = 0;	
					TextView btn = (TextView) findViewById(R.id.Button_Upload);
					ListView albumlist = (ListView) findViewById(R.id.AlbumList);
					// Drops the current image from the selected lists, then removes the pager's
					// current page from the preview lists by position.
					removeSelected (currentUri,currentImageId);
					previewPaths.remove(nPos);
					previewIds.remove(nPos);
					// The first remaining preview image becomes current; an empty preview resets
					// to "" and -1.
					currentPos = 0;
					if (previewPaths.size() > 0){
						currentUri = (String) previewPaths.get(currentPos);
						currentImageId = (Integer) previewIds.get(currentPos);
					}
					else{
						currentUri = "";
						currentImageId = -1;
					}
					//调整当前图片标记信息
					ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
					if (chk != null){
						
						if ((currentPos >= 0) && (checkedIds.indexOf (currentImageId) > -1)){
						      chk.setImageResource(R.drawable.boxcheck);}
						else{
							 chk.setImageResource(R.drawable.box);
						}
					}
					// With the preview emptied, the preview layout is hidden and LoadImagesTask
					// runs with five "0" arguments; otherwise the pager is rebuilt at page 0 and
					// the upload label updated.
					if ((previewPaths.size() == 0) && (currentImageId == -1)){
					    LinearLayout layout = (LinearLayout) findViewById(R.id.Layout_MultiPhotoView);
					    layout.setVisibility (View.GONE);
					    photoTask = new LoadImagesTask (ChooseMultiImagesAct.this); //后台线程，处理加载的相册图片
					    photoTask.execute ("0","0","0","0", "0");
					}else{						
					    previewAdapter = new ImagePagerAdapter(ChooseMultiImagesAct.this,
					    		ChooseMultiImagesAct.this, previewPaths,previewIds);
					    pager.setAdapter(previewAdapter);
					    btn.setText("上传(" + selectedPaths.size() + "/9)");
					    pager.setCurrentItem(currentPos);	
					}
					// Redraws the album list so it reflects the changed selection.
					if ((albumlist != null) && (albumlist.getAdapter()!= null)){
					   ((ImageGridAdapter)albumlist.getAdapter()).notifyDataSetChanged ();}
				}
		}};
		
		public OnClickListener cancelListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
                // Shows the main layout again and hides the multi-photo preview layout.
                LinearLayout layout1 = (LinearLayout) findViewById(R.id.LinearLayoutRoot);			
				layout1.setVisibility(View.VISIBLE);	
				LinearLayout layout2 = (LinearLayout) findViewById(R.id.Layout_MultiPhotoView);
				layout2.setVisibility(View.GONE);
			}};
			
		public OnClickListener confirmListener = new OnClickListener(){
			@Override
			public void onClick(View v) {						
				// Identical effect to cancelListener: main layout shown, preview layout hidden.
				LinearLayout layout1 = (LinearLayout) findViewById(R.id.LinearLayoutRoot);			
				layout1.setVisibility(View.VISIBLE);	
				LinearLayout layout2 = (LinearLayout) findViewById(R.id.Layout_MultiPhotoView);
				layout2.setVisibility(View.GONE);
		}};
	    
			
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);    
            // Must come before setContentView, as Android requires window features to be requested
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView (R.layout.activity_chosemultiimage);

			this.setTitle(getResources().getString(R.string.upload_photo));
			
			screenWidth = this.getWindowManager().getDefaultDisplay().getWidth ();
			// Wide screens (over 1000 px) get 50x50 icons and a top margin of 20.
			if (screenWidth > 1000){
				iconWidth = 50;
				iconHeight = 50;
				marginTop = 20;
			}
			
            //创建相册对象
            loadAlbums();
            
            // Album controls are looked up and wired only when present in the layout.
            ImageView select = (ImageView) findViewById(R.id.ChooseButton_Album);
            if (select != null){
            	select.setOnClickListener(showAlbumsListener);
            }
            
            TextView btn = (TextView) findViewById(R.id.Button_ShowAlbum);
            if (btn != null){
            	btn.setOnClickListener (albumTitleListener);
            }
            LinearLayout layout = (LinearLayout) findViewById(R.id.AlbumPanelLayout);
            if (layout != null){
            	layout.setOnClickListener(albumPanelListener);
            }
            btn = (TextView) findViewById (R.id.Button_Preview);
            // This lookup is not null-checked, so the layout must contain Button_Preview.
            btn.setOnClickListener(previewListener);

            // Both pager adapters start over the selected and preview lists, which are empty at
            // this point.
            selectedAdapter = new ImagePagerAdapter(this, this, selectedPaths, selectedIds);
            previewAdapter = new ImagePagerAdapter(this, this, previewPaths, previewIds);
           
    		ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
    		if (chk != null){
    			chk.setOnClickListener (checkListener);
    		}

            
		  
		    btn = (TextView)findViewById (R.id.Button_Upload);
		    // The upload button is handled by ConfirmClickListener, not by uploadListener.
		    btn.setOnClickListener(new ConfirmClickListener(this));

		    
		    ImageView backImage = (ImageView)findViewById (R.id.Image_Back);
		    if (backImage != null)
		    {
		    	backImage.setOnClickListener(backListener);
		    }
            
            ViewPager viewPager = (ViewPager) this.findViewById(R.id.pager);
    		// 添加页面改变监听器
    		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
    		@Override
    		public void onPageSelected(int pos){
    			if (pos == 0){
    				ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
    				if (chk != null){
    					  chk.setVisibility(View.GONE);
    				   }
    				}
    				else{
    				   ImageView chk = (ImageView) findViewById(R.id.Image_CheckBox);
    				   if (chk != null){
    					  chk.setVisibility(View.VISIBLE);
    				   }
    			   }
    			}
    		});

		}
		
		@Override
		protected void onSaveInstanceState(Bundle outState) {
	       super.onSaveInstanceState(outState);
	       // Only numbers and strings are saved; the lists and the cursor are not, so after
	       // recreation they come from the fresh loadAlbums call in onCreate.
	       outState.putInt("count", count);
	       outState.putInt("m_iScreenWidth", screenWidth);
	       outState.putInt("m_iconWidth", iconWidth);
	       outState.putInt("m_iconHeight", iconHeight);
	       outState.putInt("m_iMarginTop", marginTop);
	       outState.putInt("m_iLastImage", lastImageIndex);
	       outState.putInt("m_nCount", imageTotal);
	       outState.putInt("m_CurrentImageID", currentImageId);
	       outState.putInt("m_CurrentPos", currentPos);
	       
	       outState.putString("m_CurrentAlbumID", currentAlbumId );
	       outState.putString("m_CurrentUri", currentUri);
	       
		}
		
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
		   super.onRestoreInstanceState(savedInstanceState);
		   // Android calls this after onCreate, so these restored values overwrite the counts that
		   // loadAlbums just set.
		   context = this;
		   count = savedInstanceState.getInt ("count");
		   screenWidth = savedInstanceState.getInt("m_iScreenWidth");
		   iconWidth = savedInstanceState.getInt("m_iconWidth");
		   iconHeight = savedInstanceState.getInt("m_iconHeight");
		   marginTop = savedInstanceState.getInt("m_iMarginTop");
		   lastImageIndex = savedInstanceState.getInt("m_iLastImage");
		   imageTotal = savedInstanceState.getInt("m_nCount");
		   currentImageId = savedInstanceState.getInt("m_CurrentImageID");
		   currentPos = savedInstanceState.getInt("m_CurrentPos");
		   currentAlbumId = savedInstanceState.getString("m_CurrentAlbumID");
		   currentUri = savedInstanceState.getString("m_CurrentUri");
		   

		}

		@Override
		protected void onResume() {
			super.onResume();
			// Paired with onPause so the analytics agent records each visible session.
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

}
