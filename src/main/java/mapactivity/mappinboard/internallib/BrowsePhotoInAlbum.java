/*
 * Shows one photo of an album with the same code-built layout as the album detail screen, and can
 * save the photo on screen. onCreate takes the album guid, a start index and a parcelled list of
 * PhotoItem from the Intent and stores the guid of the photo at that index in photoUrl. It then
 * starts two daemon PhotoWorkerThreads, builds the scrolling row list and lays the header bar over
 * it. handler is shared with the scroll view, and the touch and button listeners each hold this
 * activity. onDestroy quits the worker loopers that have been assigned.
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import java.util.ArrayList;

import mapactivity.mappinboard.R;

public class BrowsePhotoInAlbum extends Activity {

	LinearLayout listLayout;
	
	public String albumGuid = new String();
	ArrayList photoList =null;
	
	int currentIndex = -1;
	int photoIndex = -1;
	
	int selectedIndex = -1;

	Context context = this;
	
	String ownerGuid = "";
	String itemGuid = "";
	
	PhotoItem currentItem = null;
	
	double latitude = 39.92;
	double longitude = 116.46;
	
	public String photoUrl =  null;
	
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
	 * Applies separate x and y factors through a filtered Matrix; e.g. 300×600 with 2 and 1 gives
	 * 600×600. The input comes back only when createBitmap yields null.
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
	 * Both axes are scaled to width pixels, so the output is always square; e.g. 300×600 to 150
	 * uses factors 0.5 and 0.25 and yields 150×150.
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
	 * A single ratio for both axes keeps the shape; e.g. 300×600 to width 150 gives ratio 0.5 and
	 * a 150×300 bitmap.
	 */
	public static Bitmap scaleBitmapToWidth(Bitmap bitmapOrg, int width){
		float ratio = (float)width/bitmapOrg.getWidth();
		return scaleBitmap(bitmapOrg, ratio,ratio);
	}
	
    /**
     * Built at field initialisation, before onCreate, each bound to this activity.
     */
    public View.OnClickListener backClickListener = new BrowseBackClickListener(this);
    public View.OnClickListener shareClickListener = new BrowseShareClickListener(this);     
    public View.OnClickListener deleteClickListener = new BrowseDeleteClickListener(this);
    public View.OnClickListener moreClickListener = new BrowseMoreClickListener(this);    
   
	View.OnClickListener addClickListener = new BrowseAddClickListener(this);
	View.OnClickListener menuClickListener = new BrowseMenuClickListener(this);
	
	/**
	 * Same bar as the album detail screen, except for the add button's image. It also sets
	 * headerBar and relies on screenWidth already being set.
	 */
	private View buildHeaderBar(){
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 10, 5, 5);

		ImageButton addButton = new ImageButton(this);
		addButton.setBackgroundResource(0);
		addButton.setImageResource(R.drawable.bt_loc2_add);
        addButton.setOnClickListener(addClickListener);
		addButton.setLayoutParams(params);
		
		ImageButton menuButton = new ImageButton(this);
		menuButton.setBackgroundResource(0);
		menuButton.setImageResource(R.drawable.map_ib);
		menuButton.setPadding(0, 20, 0, 0);
		menuButton.setOnClickListener(menuClickListener);
        // This left margin places the menu button near the right edge; e.g. 720 minus 80 minus 160
        // gives 480.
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
        
        Intent intent = getIntent();
        if (intent != null){
        	// albumGuid is null if the extra is missing, and current_id defaults to 0, the first
        	// photo.
        	this.albumGuid = intent.getStringExtra("albumguid");
        	this.currentIndex = intent.getIntExtra("current_id", 0);
            // Takes the photo guid only if the index is inside the list, so an index past the end
            // leaves photoUrl null.
            this.photoList = intent.getParcelableArrayListExtra("photolist");     	
            if (photoList != null && currentIndex <= photoList.size() -1)	
            	this.photoUrl = ((PhotoItem)photoList.get(currentIndex)).photoGuid;
        }
        else 
        	finish();
        
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        
		// Each worker thread gets this activity as its context and is a daemon before it starts.
		localListThread = new PhotoWorkerThread(this, "LocalImgList_thread");
		localListThread.setContext(this);
		localListThread.setDaemon(true);
		localListThread.start();
		
		singlePhotoThread = new PhotoWorkerThread(this, "singlephoto_thread");
		singlePhotoThread.setContext(this);
		singlePhotoThread.setDaemon(true);
		singlePhotoThread.start();
		
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		// Display width minus a 5-pixel margin on each side.
		contentWidth = getWindowManager().getDefaultDisplay().getWidth() - 5 - 5 ;
		// Read again before buildHeaderBar, which uses it for the menu button margin.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth() ;
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if (listLayout == null)
			listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(params);
		
		if (scrollView == null){
			scrollView = new ItemInfoView(this);
			// The scroll view's visible height is the full display height.
			scrollView.visibleHeight = screenHeight;
			scrollView.setSmoothScrollingEnabled(true);
			scrollView.setBackgroundColor(Color.parseColor("#F9FAFC"));
			scrollView.setHandler(handler);
		}
		scrollView.addView(listLayout);
		
		topRow = new LinearLayout(context);
		topRow.setLayoutParams(params);
		listLayout.addView(topRow);

       	// onCreate adds no photo view to this row, so photoView is still null when onCreate ends.
       	photoRow = new LinearLayout(context);
       	photoRow.setLayoutParams(params);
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
        // Empty vertical row that contributes only a 30-pixel bottom margin above the footer.
        spacerRow = new LinearLayout(context);
        {	int tmpPadding = 30;
        	spacerParams.setMargins(0, 0, 0, tmpPadding);
        }
	
        spacerRow.setLayoutParams(spacerParams);
        spacerRow.setOrientation(LinearLayout.VERTICAL);
        listLayout.addView(spacerRow);	
		
		footerRow = new DividerView(context);
		footerRow.setLayoutParams(params);
		footerRow.setOrientation(LinearLayout.VERTICAL);
		listLayout.addView(footerRow);
		
		
		if (rootLayout == null)
			rootLayout = new FrameLayout(this);
		// Added first so the header bar, added next, is drawn over the scroll view.
		rootLayout.addView(scrollView);
		rootLayout.addView(buildHeaderBar());
		scrollView.setOnTouchListener(new SwipeTouchListener(this));


        // Window features must be requested before content is set, so this call has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //hide the windows title
        setContentView(rootLayout);
    }
   


	/**
	 * Saves the photo on screen as <photo guid>.jpg in the app's folder on external storage. Until
	 * the full photo has arrived there is nothing to save.
	 */
	void itemInfoBtnSave_Click() {
		// Returns quietly while photoView or currentItem is null; onCreate leaves both null.
		if (photoView == null || currentItem == null)
			return;
		// The target folder is the external storage directory, a slash, then the appname_local
		// string; e.g. guid p1 becomes p1.jpg in that folder.
		String folder = ImageStorage.getExternalStorageDir() + "/" + getString(R.string.appname_local);
		String fileName = currentItem.photoGuid + ".jpg";
		// The bitmap written is placeholderBitmap. The toast with the full path appears only when
		// saveBitmap returns true, so a failed save shows nothing.
		if (ImageStorage.saveBitmap(placeholderBitmap, folder, fileName))
			Toast.makeText(this, folder + "/" + fileName, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Built at field initialisation; onCreate hands it to the scroll view.
	 */
	public Handler handler = new PhotoBrowseHandler(this);
	
	PhotoWorkerThread localListThread = null;
	PhotoHandler localListWorker = null;
	
	PhotoWorkerThread singlePhotoThread = null;
	PhotoHandler singlePhotoWorker = null;
	
	protected void onDestroy() {
		// Each looper is quit only if its worker was assigned, after which the thread and worker
		// references are cleared together.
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
