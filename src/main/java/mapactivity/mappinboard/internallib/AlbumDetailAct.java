/*
 * Builds an album detail screen entirely in code and starts two background message loops for it.
 * onCreate reads the album title, guid and id from the launching Intent into a PhotoAlbum. It then
 * stacks eight row views in a vertical list inside an ItemInfoView scroll view and lays a header
 * bar with two image buttons over it in a FrameLayout. The scroll view and the photo view share
 * handler, and every listener is built with this activity. onDestroy quits the worker loopers that
 * have been assigned.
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
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;

import mapactivity.mappinboard.R;

public class AlbumDetailAct extends Activity {

	LinearLayout listLayout;
	
	ArrayList photoList =null;
	
	int photoIndex = -1;
	int currentIndex = -1;

	Context context = this;
	
	String albumGuid =  "";

	String ownerGuid = "";
	
	PhotoAlbum album = null;
	
	double latitude = 39.92;
	double longitude = 116.46;
	
	public String itemGuid = null;
	
    Bitmap placeholderBitmap = null;
    PhotoCountOverlayView photoView = null;
    
    public int selectedItemId = -1;

	public int thumbnailWidth = 0;
	public int thumbnailHeight = 0;
	public int screenWidth = 0;
	public int contentWidth = 0;
	private int screenHeight = 0;
	
	int spacing = 0;
	int gap = 0;
	 
	FrameLayout rootLayout = null;
	 
	ItemInfoView scrollView = null;

	LinearLayout topRow = null;
	LinearLayout photoRow = null;
	PlaceItemView infoRow = null;
	LinearLayout actionRow = null;

	DividerView detailRow = null;
	DividerView footerRow = null;
	
	LinearLayout locationRow = null;
	LinearLayout spacerRow = null;
	
	/**
	 * Scales by separate x and y factors through a filtered Matrix; e.g. 400×200 with 0.5 and 0.5
	 * gives 200×100. The source bitmap is returned only if createBitmap yields null.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapOrg, float scaleWidth, float scaleHeight) {

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);
		if (resizedBitmap != null)
			return resizedBitmap;
		else
			return bitmapOrg;
	}

	/**
	 * Both axes are scaled to width pixels, so the result is square and the aspect ratio is lost;
	 * e.g. 400×200 to 100 uses factors 0.25 and 0.5 and yields 100×100.
	 */
	public static Bitmap scaleBitmapToSize(Bitmap bitmapOrg, int width){
		 
        
        int oldw = bitmapOrg.getWidth();
        int oldh = bitmapOrg.getHeight();
        
        float scaleWidth = ((float) width) / oldw;
        float scaleHeight = ((float) width) / oldh;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
         

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, oldw, oldh,matrix, true);

        return resizedBitmap;
	}
	
	/**
	 * Keeps the aspect ratio by using one factor for both axes; e.g. 400×200 to width 100 gives
	 * ratio 0.25 and a 100×50 bitmap.
	 */
	public static Bitmap scaleBitmapToWidth(Bitmap bitmapOrg, int width){
		float ratio = (float)width/bitmapOrg.getWidth();
		return scaleBitmap(bitmapOrg, ratio,ratio);
	}
	
    /**
     * Created at field initialisation, before onCreate runs, and each holds this activity.
     */
    public View.OnClickListener backClickListener = new PlaceClickListener(this);
    public View.OnClickListener shareClickListener = new CommentClickListener(this);     
    public View.OnClickListener deleteClickListener = new AlbumDetailClickListener(this);
    public View.OnClickListener moreClickListener = new AlbumAddressClickListener(this);    
   
	View.OnClickListener addClickListener = new AlbumDetailClickListener2(this);
	View.OnClickListener menuClickListener = new MenuClickListener(this);
	
	/**
	 * Also stores the bar in headerBar. It reads screenWidth, so onCreate must set that field
	 * before calling it.
	 */
	private View buildHeaderBar(){
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 10, 5, 5);

		ImageButton addButton = new ImageButton(this);
		addButton.setBackgroundResource(0);
		addButton.setImageResource(R.drawable.btn_search);
        addButton.setOnClickListener(addClickListener);
		addButton.setLayoutParams(params);
		
		ImageButton menuButton = new ImageButton(this);
		menuButton.setBackgroundResource(0);
		menuButton.setImageResource(R.drawable.map_ib);
		menuButton.setPadding(0, 20, 0, 0);
		menuButton.setOnClickListener(menuClickListener);
        // This left margin pushes the menu button toward the right edge: screen width minus the
        // drawable's bound width minus 160; e.g. 480 minus 60 minus 160 gives 260.
        int offset = screenWidth - menuButton.getDrawable().getBounds().width() - 160;
		LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.RIGHT;
		params2.setMargins(offset, 10, 5, 5);
		menuButton.setLayoutParams(params2);
		
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,48f);
		params.gravity = Gravity.TOP;	
		
		headerBar = new LinearLayout(this);
        headerBar.setBackgroundResource(R.drawable.header_background);
        headerBar.setOrientation(LinearLayout.HORIZONTAL);
        headerBar.setLayoutParams(params);
        headerBar.addView(addButton);
        headerBar.addView(menuButton);
		return headerBar;
	}
	LinearLayout headerBar = null;
	LinearLayout footerBar = null;
	public boolean visible = true;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        album = new PhotoAlbum();
        
        Intent intent = getIntent();
        if (intent != null){
        	// getStringExtra gives null for a missing extra, and a missing itemid gives -1.
        	// itemGuid mirrors the album guid.
        	album.title =  intent.getStringExtra("title");
        	album.albumGuid =  intent.getStringExtra("itemguid");
        	album.albumId = intent.getIntExtra("itemid", -1);
            itemGuid = album.albumGuid; 
        }
        else 
        	finish();
        
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        
		// Two daemon message-loop threads, one for the local image list and one for a single
		// photo. Each is given this activity as its context before start.
		localListThread = new MessageLoopThread(this, "LocalImgList_thread");
		localListThread.setContext(this);
		localListThread.setDaemon(true);
		localListThread.start();
		
		singlePhotoThread = new MessageLoopThread(this, "singlephoto_thread");
		singlePhotoThread.setContext(this);
		singlePhotoThread.setDaemon(true);
		singlePhotoThread.start();
		
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		// Display width minus 5 on each side; e.g. 480 gives 470.
		contentWidth = getWindowManager().getDefaultDisplay().getWidth() - 5 - 5 ;
		// Read again here because buildHeaderBar below depends on it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth() ;
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if (listLayout == null)
			listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(params);
		
		if (scrollView == null){
			scrollView = new ItemInfoView(this);
			scrollView.visibleHeight = screenHeight;
			scrollView.setSmoothScrollingEnabled(true);
			scrollView.setBackgroundColor(Color.parseColor("#F9FAFC"));
			scrollView.setHandler(handler);
		}
		scrollView.addView(listLayout);
		
		topRow = new LinearLayout(context);
		topRow.setLayoutParams(params);
		listLayout.addView(topRow);

       	photoRow = new LinearLayout(context);
       	photoRow.setLayoutParams(params);
       	// Until another image is set, the photo view shows the picture_loading resource.
       	placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_loading);
       	if (photoView == null){
       		photoView = new PhotoCountOverlayView(context);
       		photoView.setHandler(handler);
       	}
       	photoView.setImageBitmap(placeholderBitmap);
       	photoRow.addView(photoView);
       	listLayout.addView(photoRow);
       	
		infoRow = new PlaceItemView(context);
		infoRow.setLayoutParams(params);
		listLayout.addView(infoRow);

		actionRow = new LinearLayout(context);
		actionRow.setLayoutParams(params);
		actionRow.setOrientation(LinearLayout.HORIZONTAL);
		listLayout.addView(actionRow);

		detailRow = new DividerView(context);		
		detailRow.setLayoutParams(params);
		detailRow.setOrientation(LinearLayout.HORIZONTAL);
		listLayout.addView(detailRow);
		
		locationRow = new LinearLayout(context);
		locationRow.setLayoutParams(params);
		locationRow.setOrientation(LinearLayout.VERTICAL);
		listLayout.addView(locationRow);
		
		LayoutParams spacerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Empty row whose only effect is a 30-pixel bottom margin between the location row and the
		// footer.
		spacerRow = new LinearLayout(context);
		{	int tmpPadding = 30;
			spacerParams.setMargins(0, 0, 0, tmpPadding);
		}
	
		spacerRow.setLayoutParams(spacerParams);
		listLayout.addView(spacerRow);	
		
		footerRow = new DividerView(context);
		footerRow.setLayoutParams(params);
		footerRow.setOrientation(LinearLayout.VERTICAL);
		listLayout.addView(footerRow);
		
		
		if (rootLayout == null)
			rootLayout = new FrameLayout(this);
		// A FrameLayout draws later children on top, so adding the header bar after the scroll
		// view makes it overlay the list.
		rootLayout.addView(scrollView);
		rootLayout.addView(buildHeaderBar());
		scrollView.setOnTouchListener(new AlbumScrollTouchListener(this));


        // Android requires window features to be requested before the content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //hide the windows title
        setContentView(rootLayout);
    }
   


	/**
	 * Created at field initialisation; onCreate passes it to the scroll view and the photo view.
	 */
	public Handler handler = new AlbumDetailHandler(this);
	
	MessageLoopThread localListThread = null;
	AlbumDataHandler localListWorker = null;
	
	MessageLoopThread singlePhotoThread = null;
	AlbumDataHandler singlePhotoWorker = null;
	
	protected void onDestroy() {
		// A looper is quit only when its worker was assigned, and then the thread and worker
		// references are dropped together.
		if (localListWorker != null) {
			localListWorker.getLooper().quit();
			localListThread = null;
			localListWorker = null;
		}
		if (singlePhotoWorker != null) {
			singlePhotoWorker.getLooper().quit();
			singlePhotoThread = null;
			singlePhotoWorker = null;
		}
		
		super.onDestroy();
	}
}
