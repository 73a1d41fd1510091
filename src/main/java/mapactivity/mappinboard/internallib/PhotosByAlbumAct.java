/*
 * Shows one album's photos in two equal-width columns inside an ItemInfoView. That view sits in a
 * FrameLayout with a hidden PhotoItemPanel overlay, a top toolbar and a bottom bar of map and
 * gallery buttons. onCreate reads the album title and guid, sizes the columns from the display and
 * starts two daemon PhotoLoadThread workers. loadBatch posts a batch id to uiHandler. A location
 * result for request 50001 clears queued messages, quits the workers' loopers, stores the new
 * position and distance, and posts a reload message.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhotosByAlbumAct extends Activity {
	
	//------------------------------变量------------------------------------
	PhotoAlbum album = null;
	public String albumGuid = null;
	boolean firstRun = true;
	/**
	 * A raw List with no element type, so callers must cast what they take out.
	 */
	public List photos = new ArrayList();
	
	// 当前的地理位置
	double lat = -1;
	/**
	 * lat and lng start at -1. Together with searchDistance they are replaced by the values
	 * returned in onActivityResult.
	 */
	double lng = -1;
	double searchDistance = 300000;
	
	double originLat = 0;
	double originLng = 0;
	
	double lastLat = 0;
	double lastLng = 0;
	double lastDistance = 0;
	double maxDistance = 300000;
	
	int lastBatchId = -1;
	
	// 下载图片的task的请求号
	int requestKey = -1;
	
	int pendingBatchId = -1;
	int resultCount = 0;
	
	int rowHeight = 49;
	
	int columnCount = 0;
	
	// 相册内总照片数量
	int photoCount = 0;
	// 已载入的照片数量
	int loadedCount = 0;
	
	// 已经加载的块数
	int currentBatch = -1;
	
	int scrollOffset = 0;
	int rowIndex = 0;
	
	// 每次下载的图片数量
	int pageSize = 12;
	
	// 左右两列顶部的留白（代替已移出的缩微图）
	int leftPadding = 0;
	int rightPadding = 0;
	// 每张缩微图的上下边距和内边距（5+5+1+1）
	int itemSpacing = 12;
	
	/**
	 * Half the display height, computed in onCreate and used as the list's visibleHeight; an
	 * 800-pixel display gives 400.
	 */
	private int halfHeight = 0;
	int columnWidth = 0;
	int screenWidth = 0;
	
	//----------------------------对象------------------------------------
	int pendingCount = 0;
	TextView titleView = null;
	Context context = this;
	ArrayList<PhotoItem> photoRows = null;
	
	/**
	 * This activity's methods create only localImgLoader and singlePhotoLoader; the thumb, cover
	 * and album workers and their handlers stay null here.
	 */
	PhotoLoadThread localImgLoader = null;
	PhotoLoadThread thumbLoader = null;
	PhotoLoadThread singlePhotoLoader = null;
	PhotoLoadThread coverLoader = null;
	PhotoLoadThread albumLoader = null;
	
	/**
	 * Each handler pairs with the worker of the same prefix. onDestroy and onActivityResult quit a
	 * worker only through its handler's looper and skip any pair whose handler is null.
	 */
	PhotoLoadHandler2 localImgLooper = null;
	PhotoLoadHandler2 thumbLooper = null;
	PhotoLoadHandler2 singlePhotoLooper = null;
	PhotoLoadHandler2 coverLooper = null;
	PhotoLoadHandler2 albumLooper = null;

	LinearLayout leftColumn = null;
	LinearLayout rightColumn = null;
	LinearLayout appButtonsLayout = null;
	LinearLayout bottomImgLayout = null;
	ItemInfoView photoListView = null;
	FrameLayout frameLayout = null;
	PhotoItemPanel overlayView = null;
	
	String pageTitle = "";
	// 放大显示的照片地址
	String selectedUrl = null;
	
	//----------------------------监听------------------------------------
	public View.OnClickListener onThumbClick = new PhotoThumbClickListener(this);
	
    private boolean backPressedOnce = false;
	
    View.OnClickListener onMapOpenClick = new MapOpenClickListener(this);
    
    View.OnClickListener onGalleryOpenClick = new GalleryOpenClickListener(this);

    //----------------------------事件消息 ----------------------------------------------------------------------------

    public Handler uiHandler = new PhotoLoadHandler(this);
    
    //-------------------------------------------------------------------------------------------------------------------------

    /*
     * 功能 => 缩放图片
     * 参数 => 图片, x缩放, y缩放
     * 引用 => 
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratioX, float ratioY) {
    	// Scales the whole bitmap with filtering: ratios 0.5 and 0.25 turn 200x400 into 100x100. A
    	// null createBitmap result falls back to the source.
    	int origin_w = origin.getWidth();
    	int origin_h = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratioX, ratioY);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin_w, origin_h, matrix, true);
        if (newBM == null)
        	return origin;
        return newBM;
    }
    /*
     * 功能 => 按宽度等比缩放
     * 参数 => 源图, 新的宽度
     * 引用 => 
     */
    public static Bitmap scaleBitmapToSquare(Bitmap origin, int maxSize) {
    	int origin_w = origin.getWidth();
    	// Both ratios come from the width, so the aspect ratio is kept and the result is square
    	// only for a square source. For example, 300x400 with maxSize 150 gives 0.5 on each axis
    	// and a 150x200 result.
    	float sx = (float)maxSize / (float)origin_w;
    	float sy = (float)maxSize / (float)origin_w;
        Bitmap newBM = scaleBitmap(origin, sx, sy);
        return newBM;
    }
    /*
     * 功能 => 缩微图在列中的显示高度
     * 参数 => 图片高度
     * 引用 => 
     */
    public int scaleHeight(int height) {
    	// Thumbnails are already scaled to the column width, so a height in bitmap pixels is
    	// also the height they take on screen.
    	return height;
    }
    /*
     * 功能 => 创建全屏状态栏和按钮
     * 参数 => 
     * 引用 => 
     */
    private View buildToolbar() {
        //定义应用程序按钮发光图片资源
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This toolbar button gets no click listener in this method.
        p1.setMargins(5, 5, 5, 5);
        ImageButton ib = new ImageButton(this);
        ib.setImageResource(R.drawable.photos_ib_normal);
        ib.setLayoutParams(p1);

        // p1 now names a new, full-width params object for the container; the button keeps the
        // params object already set on it.
        p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        appButtonsLayout = new LinearLayout(this);
        appButtonsLayout.setBackgroundResource(R.drawable.roundcorner_program);
        appButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        appButtonsLayout.setLayoutParams(p1);
        appButtonsLayout.addView(ib);

        return appButtonsLayout;
    }
    /*
     * 功能 => 创建应用状态栏和按钮
     * 参数 => 
     * 引用 => 
     */
    private View buildBottomBar() {
        //定义应用程序按钮发光图片资源
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p1.setMargins(5, 5, 5, 5);
        ImageButton ib1 = new ImageButton(this);
        ib1.setImageResource(R.drawable.map_ib);
        // The map and gallery buttons get onMapOpenClick and onGalleryOpenClick, and the order in
        // which they are added puts map on the left.
        ib1.setOnClickListener(onMapOpenClick);
        ib1.setLayoutParams(p1);
        
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(5, 5, 5, 5);
        ImageButton ib2 = new ImageButton(this);
        ib2.setImageResource(R.drawable.photos_ib_normal);
        ib2.setOnClickListener(onGalleryOpenClick);
        ib2.setLayoutParams(p2);

        // The third argument is the gravity within the frame layout.
        FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        // Gravity.BOTTOM in p3 pins this bar to the bottom of the frame. The toolbar's params
        // carry no gravity, so the toolbar stays at the top.
        bottomImgLayout = new LinearLayout(this);
        bottomImgLayout.setBackgroundResource(R.drawable.roundcorner_program);
        bottomImgLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomImgLayout.setLayoutParams(p3);
        bottomImgLayout.addView(ib1);
        bottomImgLayout.addView(ib2);

        return bottomImgLayout;
    }
    /*
     * 功能 => 兼容处理类 android.view.View.overscroll
     * 参数 => 
     * 引用 => 
     */
    public static void disableOverscroll(View view) {
        //android.view.View.overscroll_never
        Class cls = view.getClass();
        // Reflection lets this run on platform versions that lack setOverScrollMode or
        // OVER_SCROLL_NEVER. Any failure, including a missing method or field, is swallowed, and
        // the view keeps its default over-scroll behaviour.
        try {
          Method method = cls.getMethod("setOverScrollMode", int.class);
          // The constant is a static field read through the view's class, so the view passed to
          // get is ignored.
          int never_value = ((Integer)(cls.getField("OVER_SCROLL_NEVER")).get(view)).intValue();
          method.invoke(view, never_value);
        } catch (Exception ex) {}
    }
    /*
     * 功能 => 启动图片处理线程
     * 参数 => 
     * 引用 => 
     */
    public void startLoaderThreads() {
        // Creates and starts new threads in the two worker fields, replacing whatever references
        // they held. The handler fields are left as they are.
        localImgLoader = new PhotoLoadThread(this, "LocalImgList_thread");
        localImgLoader.setContext(this);
        localImgLoader.setDaemon(true);
        localImgLoader.start();

        singlePhotoLoader = new PhotoLoadThread(this, "singlephoto_thread");
        singlePhotoLoader.setContext(this);
        singlePhotoLoader.setDaemon(true);
        singlePhotoLoader.start();

    }
    /*
     * 功能 => 载入批量图片
     * 参数 => 批号
     * 引用 => 
     */
    public void loadBatch(int batchId) {
        // The batch id travels in the message bundle under batchid, with what set to 222.
        // sendMessage only queues the message, so the handler processes it later on its looper's
        // thread, not inside this call.
        Bundle bundle = new Bundle();
		bundle.putInt("batchid", batchId);
		// 向UI线程发送信息
        Message msgCmd = uiHandler.obtainMessage();
        msgCmd.setData(bundle);
        msgCmd.what = 222;
        uiHandler.sendMessage(msgCmd);
    }
    /*
     * 功能 => 返回新的批号
     * 参数 => 批号
     * 引用 => 
     */
    public int pageOffset(int batchId) {
    	// Adds pageSize to the batch id rather than multiplying: batch 3 gives 15 and batch 0
    	// gives 12.
    	return pageSize + batchId;
    }
    /*
     * 功能 => 处理选择位置后的返回
     * 参数 => 回调事件
     * 引用 => 
     */
    //--------------------------------事件监听开始--------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 如果有更改位置而返回
    	if (requestCode == 50001 && resultCode == Activity.RESULT_OK) {
    		
    		// A new random request number replaces the old one each time a location comes back.
    		requestKey = UUID.randomUUID().hashCode();
    		
        	// Missing extras read as 0, so a result without a distance sets searchDistance to 0.
        	double _lat = data.getDoubleExtra("lat", 0);
        	double _lng = data.getDoubleExtra("lng", 0);
        	double _dist = data.getDoubleExtra("distance", 0);
        	
        	// 关闭所有事件消息队列
        	uiHandler.removeMessages(33);
        	uiHandler.removeMessages(333);
        	uiHandler.removeMessages(0);
        	uiHandler.removeMessages(11);
        	uiHandler.removeMessages(1111);
        	uiHandler.removeMessages(22);
        	uiHandler.removeMessages(222);
        	
        	// The queue has already been cleared of those message codes, so each worker's looper
        	// is quit and both references are dropped.
        	if (localImgLooper != null)	{
        		localImgLooper.getLooper().quit();
        		localImgLoader = null;
        		localImgLooper = null;
        	}
            if (singlePhotoLooper != null) {
        		singlePhotoLooper.getLooper().quit();
        		singlePhotoLoader = null;
        		singlePhotoLooper = null;
        	}

            // The new coordinates and distance are stored only after the old workers are stopped.
            // Message 50050 is then queued to start the reload.
            lat = _lat;
            lng = _lng;
            searchDistance = _dist;
            
            // 重新下载
        	Message msg = uiHandler.obtainMessage();
		    msg.what = 50050; // 向UI线程发送信息  
		    uiHandler.sendMessage(msg);
		    
    	}
    	
    	// Every result, matching or not, is still passed to the base class.
    	super.onActivityResult(requestCode, resultCode, data);
    }
    /*
     * 功能 => 接收返回事件
     * 参数 => 
     * 引用 => 
     */
    @Override
    public void onBackPressed() {
        // The first press only sets the flag and shows a short toast. The flag stays set in this
        // class, so every later press goes to the default back handling, which finishes the
        // activity.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "\u518d\u6309\ufffd?\ufffd\ufffdBack\ufffd?\ufffd\ufffd\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
        }
    }
    /*
     * 功能 => 应用启动事件/状态+图片加载(异步)
     * 参数 => 
     * 引用 => 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        album = new PhotoAlbum();
        
    	Intent intent = this.getIntent();
    	if(intent != null){
    		album.title = intent.getStringExtra("title");
    		album.albumGuid = intent.getStringExtra("albumguid");
    		this.albumGuid = album.albumGuid;
    	} else {
    		finish();
    	}
    	
    	halfHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 2;
		
		// 设置每列宽度（2列）
		int margin = 20;
		// The display width less a 20-pixel margin, halved for two columns, minus 2: 480 gives
		// 228. A width of 25 or less yields 0 or below, and 220 is used instead.
		columnWidth = (this.getWindowManager().getDefaultDisplay().getWidth()-margin) / 2-2;
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		if (columnWidth <= 0) columnWidth = 220;

    	// 设置照片缩微图处理线程
        localImgLoader = new PhotoLoadThread(this, "LocalImgList_thread");
        // These are the same two daemon workers that startLoaderThreads creates, built inline
        // here.
        localImgLoader.setContext(this);
        localImgLoader.setDaemon(true);
        localImgLoader.start();

        // 设置照片等比缩微图处理线程
        singlePhotoLoader = new PhotoLoadThread(this, "singlephoto_thread");
        singlePhotoLoader.setContext(this);
        singlePhotoLoader.setDaemon(true);
        singlePhotoLoader.start();
        
        //create content
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Both columns and the row share this params object with weight 1, so the two columns
        // split the row's width equally.
        p.weight = 1.0f;
        leftColumn = (LinearLayout) ((leftColumn == null) ? new LinearLayout(this) : leftColumn);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        leftColumn.setLayoutParams(p);
        rightColumn = (LinearLayout) ((rightColumn == null) ? new LinearLayout(this) : rightColumn);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        rightColumn.setLayoutParams(p);
        
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setLayoutParams(p);

        if (photoListView == null) {
            photoListView = new ItemInfoView(this);
            // The scroll view gets half the display height, taken from halfHeight.
            photoListView.visibleHeight = halfHeight;
            photoListView.setSmoothScrollingEnabled(true);
            photoListView.setBackgroundColor(Color.parseColor("#F9FAFC")); //背景色
            photoListView.setHandler(uiHandler);
        }
        
        // The row is added to the scroll view before the columns are added to the row; either
        // order produces the same view tree.
        photoListView.addView(content);
        content.addView(leftColumn);
        content.addView(rightColumn);
        
        frameLayout = (frameLayout == null) ? new FrameLayout(this) : frameLayout;
        frameLayout.addView(photoListView);
        
        // The overlay starts invisible and is given a reference to the photo list view.
        if (overlayView == null) {
            overlayView = new PhotoItemPanel(this);
            overlayView.setVisibility(View.INVISIBLE);
            overlayView.setPhotoListView(photoListView);
        }
        
        // Later children draw on top, so the toolbar and bottom bar draw above the overlay, and
        // the overlay draws above the photo list.
        frameLayout.addView(overlayView);
        
        frameLayout.addView(buildToolbar());
        frameLayout.addView(buildBottomBar());

        photoListView.setOnTouchListener(new ScrollTouchListener2(this));
        
        // 创建窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView must come after requestWindowFeature, or the platform throws.
		setContentView(frameLayout);
    }
    /*
     * 功能 => 销毁应用事件/线程
     * 参数 => 回调事件
     * 引用 => 
     */
    //--------------------------------事件监听开始--------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
    	// This matches the shutdown in onActivityResult, except that the handler's message queue
    	// is not cleared first.
    	if (localImgLooper != null) {
    		localImgLooper.getLooper().quit();
    		localImgLoader = null;
    		localImgLooper = null;
    	}
    	if (singlePhotoLooper != null) {
    		singlePhotoLooper.getLooper().quit();
    		singlePhotoLoader = null;
    		singlePhotoLooper = null;
    	}
    	
    	super.onDestroy();
    }
    //---------------------------------事件监听结束------------------------------------------------------------------------------


}
