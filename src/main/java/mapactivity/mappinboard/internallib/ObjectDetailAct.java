/*
 * Shows the detail screen for one item. onCreate reads the item's title, guid, type and id and the
 * caller's coordinates from the launching intent, starts two daemon DataThread workers, and builds
 * a vertical stack of rows inside an ItemInfoView placed under an inflated top bar. The image row
 * first shows a placeholder bitmap, and the static helpers make resized bitmaps by matrix scaling.
 * Click listeners and the ObjectDetailHandler are built around this activity when it is
 * constructed. Sixteen scalar fields round-trip through the saved-instance bundle under matching
 * keys, and onDestroy quits each loader looper whose handler field is set.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

public class ObjectDetailAct extends Activity {
	
	//------------------------------变量------------------------------------
	PhotoItem item = null;
	/**
	 * Both counts start at -1 rather than 0, so a value never set differs from a real count of
	 * zero; onRestoreInstanceState replaces them with the saved values.
	 */
	int placeCount=-1; // 关联地点数量
	int albumCount=-1;
	String url = "";
	String objectId = "";
	String objectOwner = "";
	String objectOwnerName = "";
    /**
     * The caller's coordinates come from the cur_lat and cur_lng extras, and are 0 when an extra
     * is absent.
     */
    double currentLat = 0;
    double currentLng = 0;
    /**
     * itemGuid is set from the itemguid extra in onCreate. itemId is filled only from the saved
     * bundle, while the intent's id goes into item.itemId.
     */
    public String itemGuid = null;
    public int itemId = -1;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int screenWidth = 0;
    public int linearLayoutWidth = 0;
	private int screenHeight = 0;
	int lastY = 0;
	
	//----------------------------对象------------------------------------
	Context context = this;
	/**
	 * Decoded from R.drawable.dumy in onCreate and set on ImageContent before any other image.
	 */
	Bitmap placeholderBitmap = null;
	ActPhotoView ImageContent = null;
	RelativeLayout rootLayout = null;
	ItemInfoView listView = null;
	DividerView topDividerRow = null;
	LinearLayout imageRow = null;
	PlaceItemView botBannerRow = null;
	DividerView placeBannerRow = null;
	LinearLayout topBannerRow = null;
	LinearLayout infoRow = null;
    LinearLayout placeListView = null;
    DividerView detailRow = null;
    DividerView detailContainer = null;
    
	public boolean firstLoad = true;
	
	/**
	 * Each worker thread is paired with a PhotoDataHandler field. onDestroy quits a pair through
	 * the handler's looper and skips any pair whose handler field is null.
	 */
	DataThread localImgLoader = null;
	PhotoDataHandler localImgLooper = null;
	DataThread singlePhotoLoader = null;
	PhotoDataHandler singlePhotoLooper = null;

	LinearLayout appTitleLayout = null;
	LinearLayout appButtonsLayout = null;
	RelativeLayout appOverlayLayout = null;

	LinearLayout contentLayout = null;
	
	//----------------------------监听------------------------------------
	public View.OnClickListener onPhotoClick = new PlaceClickListener2(this);
	
	public View.OnClickListener onAlbumClick = new CommentsClickListener(this);
	
	public View.OnClickListener onPlaceClick = new AlbumClickListener(this);
	
	public View.OnClickListener onMapClick = new SampleClickListener(this);
	
    public View.OnClickListener onShareClick = new PhotoClickListener2(this);
    
    public View.OnClickListener onFavoriteClick = new FavoriteClickListener(this);

    public View.OnClickListener onCommentClick = new MapLocationClickListener(this);

    /**
     * This field and onMoreClick are package-private. buildHeader attaches them to the back and
     * more buttons of the inflated top bar.
     */
    View.OnClickListener onBackClick = new RefreshClickListener(this);
    
    View.OnClickListener onMoreClick = new MapPickerClickListener(this);
    
    //----------------------------事件消息 ----------------------------------------------------------------------------

    public Handler uiHandler = new ObjectDetailHandler(this);
    
    //-------------------------------------------------------------------------------------------------------------------------
    /*
     * 功能 => 缩放图片
     * 参数 => 图片, x缩放, y缩放
     * 引用 => 
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratioX, float ratioY) {
    	// Scales the whole source by the two ratios with bilinear filtering: a 200x100 bitmap with
    	// ratios 0.5 and 0.5 gives 100x50. The source is not recycled, and if createBitmap yields
    	// null the source itself is returned.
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
     * 功能 => 调整成方形图
     * 参数 => 源图, 新的尺寸
     * 引用 => 
     */
    public static Bitmap scaleBitmapToSquare(Bitmap origin, int maxSize) {
    	int origin_w = origin.getWidth();
    	int origin_h = origin.getHeight();
    	// Each axis gets its own ratio, so the aspect ratio is not kept. For example, 400x200 with
    	// maxSize 100 gives sx 0.25 and sy 0.5, and both sides reach 100.
    	float sx = (float)maxSize / (float)origin_w;
    	float sy = (float)maxSize / (float)origin_h;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin_w, origin_h, matrix, true);
        return newBM;
    }
    /*
     * 功能 => 缩放到固定宽度
     * 参数 => 源图, 新的尺寸
     * 引用 => 
     */
    public static Bitmap scaleBitmapToWidth(Bitmap origin, int newWidth) {
    	int origin_w = origin.getWidth();
    	// One ratio on both axes keeps the aspect ratio: 400x300 scaled to width 200 gives 0.5 and
    	// a 200x150 result. This goes through scaleBitmap, so a null result falls back to the
    	// source.
    	float sx = (float)newWidth / (float)origin_w;
        Bitmap newBM = scaleBitmap(origin, sx, sx);
        return newBM;
    }
    /*
     * 功能 => 创建应用状态栏和按钮
     * 参数 => 
     * 引用 => 
     */
    private View buildHeader() {
        // The inflated app_topbar layout supplies the back and more buttons, which get onBackClick
        // and onMoreClick.
        LayoutInflater mInflate = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout mLinearLayout = (RelativeLayout) mInflate.inflate(R.layout.app_topbar, null);
        
        ImageView back_btn = (ImageView) mLinearLayout.findViewById(R.id.app_back_btn);
        back_btn.setOnClickListener(onBackClick);
        
        ImageView more_btn = (ImageView) mLinearLayout.findViewById(R.id.app_more_btn);
        more_btn.setOnClickListener(onMoreClick);

        // The third argument is a layout weight of 48.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 48);
        p1.gravity = Gravity.TOP;

        appTitleLayout = new LinearLayout(this);
        // The RelativeLayout.BELOW rule in onCreate refers to this id to place the scroll view
        // under the header. Changing one without the other breaks that stacking.
        appTitleLayout.setId(555555);
        appTitleLayout.setBackgroundResource(R.drawable.roundcorner_programtitle);
        appTitleLayout.setLayoutParams(p1);
        appTitleLayout.addView(mLinearLayout);
        
        return appTitleLayout;
    }
    /*
     * 功能 => 应用启动事件/状态+图片加载(异步)
     * 参数 => 
     * 引用 => 
     */
    //--------------------------------事件监听开始--------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring runs here, before the intent is read. As a result the intent extras win for
        // currentLat, currentLng and itemGuid, and the restored screen sizes are recomputed from
        // the display a few lines below.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
        
        // A fresh PhotoItem is created on each create. It is not stored in the instance bundle.
        item = new PhotoItem();
        
    	Intent intent = this.getIntent();
    	if(intent != null){
            // Missing extras give null strings, -1 for the id and 0 for the coordinates.
            item.title = intent.getStringExtra("title");
            item.photoGuid = intent.getStringExtra("itemguid");
            item.itemType = intent.getStringExtra("itemtype");
            item.itemId = intent.getIntExtra("itemid", -1);
    		this.currentLat = intent.getDoubleExtra("cur_lat", 0);
    		this.currentLng = intent.getDoubleExtra("cur_lng", 0);
    		this.itemGuid = item.photoGuid;
    	} else {
    		finish();
    	}
    	
    	screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // Both workers are daemon threads, which by Java rules do not keep the virtual machine
        // from exiting. Each gets this activity as its context before start.
        localImgLoader = new DataThread(this, "LocalImgList_thread");
        localImgLoader.setContext(this);
        localImgLoader.setDaemon(true);
        // Run the thread.
        localImgLoader.start();

        singlePhotoLoader = new DataThread(this, "singlephoto_thread");
        singlePhotoLoader.setContext(this);
        singlePhotoLoader.setDaemon(true);
        // Run the thread.
        singlePhotoLoader.start();
        
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // The display width less 5 on each side; a 480-pixel display gives 470.
        linearLayoutWidth = this.getWindowManager().getDefaultDisplay().getWidth() - 5 - 5;
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        
        //create content
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // On a new activity instance these view fields start null, so each ternary builds a new
        // view. The reuse branch matters only if a field was already set.
        contentLayout = (LinearLayout) ((contentLayout == null) ? new LinearLayout(this) : contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(p1);
        
        if (listView == null) {
            listView = new ItemInfoView(this);
            // The visible height leaves 67 pixels of the display out; an 800-pixel display gives
            // 733.
            listView.visibleHeight = screenHeight - 67;
            listView.setSmoothScrollingEnabled(true);
            listView.setBackgroundColor(Color.parseColor("#F9FAFC")); //背景色
            listView.setHandler(uiHandler);
        }
        
        // Rows are appended to contentLayout in code order: top banner, image, bottom banner,
        // info, place banner, divider, place list, detail row and detail container.
        listView.addView(contentLayout);
        
        topBannerRow = new LinearLayout(context);
        // p1 is shared by several rows and carries no margins, unlike p2 and p3 below.
        topBannerRow.setLayoutParams(p1);
        contentLayout.addView(topBannerRow);
        
        imageRow = new LinearLayout(context);  // 图片行
        imageRow.setLayoutParams(p1);
        ImageContent = (ActPhotoView) ((ImageContent == null) ? new ActPhotoView(context) : ImageContent);
        ImageContent.setLayoutParams(new ViewGroup.LayoutParams(
                                     ViewGroup.LayoutParams.FILL_PARENT,
                                     ViewGroup.LayoutParams.FILL_PARENT));
        // With MATRIX scaling the bitmap is drawn through the view's image matrix instead of being
        // fitted to the view. Any resizing must come from that matrix or from the scale helpers
        // above.
        ImageContent.setScaleType(ImageView.ScaleType.MATRIX);
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dumy);
		ImageContent.setImageBitmap(placeholderBitmap);
        imageRow.addView(ImageContent);
        contentLayout.addView(imageRow);
        
        botBannerRow = new PlaceItemView(context);
        botBannerRow.setLayoutParams(p1);
        botBannerRow.setVerticalGravity(Gravity.CENTER);
        contentLayout.addView(botBannerRow);
        
        infoRow = new LinearLayout(context);
        infoRow.setLayoutParams(p1);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(infoRow);
        
        placeBannerRow = new DividerView(context);
        placeBannerRow.setLayoutParams(p1);
        placeBannerRow.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(placeBannerRow);
        
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topDividerRow = new DividerView(context);
        // The divider gets a 15-pixel bottom margin from its own params object, so the margin does
        // not reach the rows sharing p1.
        p2.setMargins(0, 0, 0, 15);
        topDividerRow.setLayoutParams(p2);
        contentLayout.addView(topDividerRow);
        
        placeListView = new LinearLayout(context);
        placeListView.setLayoutParams(p1);
        placeListView.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(placeListView);
        
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailRow = new DividerView(context);
        // detailRow and detailContainer share p3, so both get the 30-pixel bottom margin.
        p3.setMargins(0, 0, 0, 30);
        detailRow.setLayoutParams(p3);
        detailRow.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(detailRow);
        
        detailContainer = new DividerView(context);
        detailContainer.setLayoutParams(p3);
        detailContainer.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(detailContainer);
        
        //create root;
        rootLayout = (RelativeLayout) ((rootLayout == null) ? new RelativeLayout(this) : rootLayout);
        
    	// buildHeader also assigns appTitleLayout itself; the cast is to that same LinearLayout.
    	appTitleLayout = (LinearLayout) buildHeader();

        rootLayout.addView(appTitleLayout);
        // Only the BELOW rule positions the list. The header is added first with no rules, so it
        // sits at the top left of the root.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, 555555);
        listView.setLayoutParams(p);
    	rootLayout.addView(listView);

        listView.setOnTouchListener(new ScrollTouchListener(this));

		// requestWindowFeature must run before setContentView, or the platform throws, so keep
		// these two calls in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootLayout);
    }

    //---------------------------------事件监听结束------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
    	// Quitting the looper ends the worker's message loop. The fields are then cleared so no
    	// reference to the finished pair remains.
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
    /**
     * Pause and resume are reported to the Umeng MobclickAgent analytics session next to the
     * platform callbacks.
     */
    @Override
    protected void onPause() { super.onPause(); MobclickAgent.onPause(this); }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // context is pointed at this instance again; otherwise only its field initializer sets it.
        context = this;
        
        // Keys must match those written in onSaveInstanceState. A missing int key reads back as 0
        // and a missing string as null, not as field defaults such as -1 or the empty string.
        placeCount = savedInstanceState.getInt("m_nPlaceCount");
        albumCount = savedInstanceState.getInt("m_nAlbumCount");
        url = savedInstanceState.getString("m_Url");
        objectId = savedInstanceState.getString("m_ObjectID");
        objectOwner = savedInstanceState.getString("m_ObjectOwner");
        objectOwnerName = savedInstanceState.getString("m_ObjectOwnerName");
        currentLat = savedInstanceState.getDouble("m_Your_Current_lat");
        currentLng = savedInstanceState.getDouble("m_Your_Current_lng");
        itemGuid = savedInstanceState.getString("m_ItemGuid");
        itemId = savedInstanceState.getInt("m_ItemId");
        imageWidth = savedInstanceState.getInt("m_iWidth");
        imageHeight = savedInstanceState.getInt("m_iHeight");
        screenWidth = savedInstanceState.getInt("m_iScreenWidth");
        linearLayoutWidth = savedInstanceState.getInt("m_linearlayoutWidth");
        screenHeight = savedInstanceState.getInt("m_ScreenHeight");
        lastY = savedInstanceState.getInt("lastY");

    }
    @Override
    protected void onResume() { super.onResume(); MobclickAgent.onResume(this); }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Sixteen values are saved. item, the views and firstLoad are not saved, so onCreate and
        // the field initializers rebuild them when the activity is recreated.
        super.onSaveInstanceState(outState);
        
        outState.putInt("m_nPlaceCount", placeCount);
        outState.putInt("m_nAlbumCount", albumCount);
        outState.putString("m_Url", url);
        outState.putString("m_ObjectID", objectId);
        outState.putString("m_ObjectOwner", objectOwner);
        outState.putString("m_ObjectOwnerName", objectOwnerName);
        outState.putDouble("m_Your_Current_lat", currentLat);
        outState.putDouble("m_Your_Current_lng", currentLng);
        outState.putString("m_ItemGuid", itemGuid);
        outState.putInt("m_ItemId", itemId);
        outState.putInt("m_iWidth", imageWidth);
        outState.putInt("m_iHeight", imageHeight);
        outState.putInt("m_iScreenWidth", screenWidth);
        outState.putInt("m_linearlayoutWidth", linearLayoutWidth);
        outState.putInt("m_ScreenHeight", screenHeight);
        outState.putInt("lastY", lastY);
        
    }

    // 调用父类的返回处理
    void superOnBackPressed() {
        // A super call can only be written inside the subclass itself. This wrapper lets code
        // holding the activity reach the platform's default back handling.
        super.onBackPressed();
    }
    
}
