/*
 * Shows the detail screen for one place. It reads the place guid from the launching intent and
 * builds a header of stacked layouts (title, cover photo beside an action row, place items and
 * dividers) on top of its own list, then starts a PlaceItemsLoadTask for that guid. onCreate
 * starts two daemon looper threads, hands the loader thread's handler to the trip adapter, and
 * onDestroy quits both loopers. A second list of trips lives in a separate ListView, which the
 * back button hides before it lets the activity close. Click listeners are fields built at
 * construction, and shareWebpage sends a link through the WeChat SDK set up in onCreate.
 */
package mapactivity.mappinboard.internallib;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mapactivity.mappinboard.SampleActivity;

public class PlaceDetailAct extends ListActivity implements AbsListView.OnScrollListener{
	PointAdapter pointAdapter = null;
	private PlaceItemsLoadTask placeItemsTask = null;
	ArrayList placeRows = null;
	ArrayList<ContentValues> photoRows = null;
	ArrayList commentRows = null;
	private ArrayList pointItems = new ArrayList();
	ArrayList mapItems = null;
	private PlaceMapsLoadTask placeMapsTask = null;
	private ArrayList tripItems = new ArrayList();
	TripListAdapter tripAdapter = null;
	/**
	 * Thumbnails of the trips in photoRows, in the same order.
	 */
	ArrayList<Bitmap> thumbnails = null;
	Context context = this;
	String url = "";
	String objectId = "";
	String objectOwner = "";
	String objectOwnerName = "";
	int page = 1;//load page from 1
	String cmdTypeName = "";
	/**
	 * Cleared at the start of every loadPlaces call, even a call refused because a load is still
	 * running; kept across recreation through the saved state.
	 */
	public boolean mapListChanged = true;
	PlaceObject placeObject = null;
	double currentLat = 39.920d;
	double currentLng = 116.460d;
	String userGuid = "";
	String ownerNickName = "";
	String coverImage = "";
	public String placeGuid = null;
	public String title = "";
	public String address = "";
	double lat = 0.0;
	double lng = 0.0;
	int zoom = 9;
	int fromEditor = 0; //nonzero when launched from the editor

	Bitmap placeholderBitmap = null; //define for reuse

	ActPhotoView coverView = null;

	/**
	 * Stays -1 unless restored from saved state; the item id from the intent goes into
	 * placeObject.itemId, not here.
	 */
	public int itemId = -1;
	public int imageWidth = 0;
	public int imageHeight = 0;
	public int screenWidth = 0;
	public int layoutWidth = 0;
	private int screenHeight = 0;
	private  int lastY = 0;
	private ListView commentListView;

	// the layout that holds the header views
	LinearLayout rootLayout;
	LinearLayout contentLayout = null;
	ItemInfoView itemInfoView = null;
	LinearLayout titleLayout = null;
	LinearLayout detailLayout = null;
	LinearLayout photoLayout = null;
	PlaceItemView placeItemView = null;
	DividerView topDivider = null;
	LinearLayout actionLayout = null;
	DividerView middleDivider = null;
	DividerView footerDivider = null;
	public boolean showFooter = true;

	LooperThread loaderThread = null;//background thread
	/**
	 * Handler of loaderThread, fetched in onCreate after the thread has started and passed to the
	 * trip adapter; its looper is quit in onDestroy.
	 */
	PlaceDetailHandler2 loaderHandler = null;
	LooperThread photoThread = null;
	PlaceDetailHandler2 photoHandler = null;
	LinearLayout menuLayout = null;
	LinearLayout bottomLayout = null;
	LinearLayout footerLayout = null;
	//////////////////////////////////////////////////
	private IWXAPI wxApi;
	/**
	 * Scales both axes to the given width, so the result is a square of width by width whatever
	 * the source ratio. For example, a 200x100 image with width 50 gets factors 0.25 and 0.5 and
	 * comes out 50x50. Filtering is on.
	 */
	public static Bitmap scaleToWidth(Bitmap img, int width)
			{
				int imgWidth = img.getWidth();
				int imgHeight = img.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(((float)width)/imgWidth, ((float)width)/imgHeight);
				return Bitmap.createBitmap(img, 0, 0, imgWidth, imgHeight, matrix, true);
			}
			/**
			 * Inflates the title bar and wires its four buttons to listener fields. Field
			 * initializers run before onCreate calls this, so none of those fields is null here;
			 * the checkbox and folders buttons reuse the same listener objects as the two share
			 * actions.
			 */
			private View createHeaderView(){
				 LayoutInflater inflater =
							(LayoutInflater)this.getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout layout =
						(RelativeLayout)inflater.inflate(R.layout.fl_header2, null);
				ImageView imageView = (ImageView)layout.findViewById(
						R.id.header_returnbtn);
				imageView.setOnClickListener(confirmListener);	
				imageView = (ImageView)layout.findViewById(
						R.id.header_checkbox);
				imageView.setOnClickListener(selectToggleListener);	

				imageView = (ImageView)layout.findViewById(
						R.id.header_folders);
				imageView.setOnClickListener(folderToggleListener);	

				imageView = (ImageView)layout.findViewById(
						R.id.header_addressee);
				imageView.setOnClickListener(addresseeForwarder);	
				return layout;
			}
			/**
			 * Uses wxApi, which is created in onCreate, so this must not run before then. A flag
			 * of 0 sends to a chat session and any other value to the timeline; the current time
			 * in milliseconds becomes the transaction string that tags the request.
			 */
			final void shareWebpage(int flag,String title,String url,Bitmap bitmap) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = "";
				msg.setThumbImage(bitmap);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req); 		
			}
	//////////////////////////////////////////////////
	private void loadPlaces(Bundle data, int page){
		// The list is emptied before the busy check below, so a refused reload still leaves it
		// empty.
		tripAdapter.clear();
		mapListChanged = false;
		// Only one map load may run at a time: a task that is pending or running blocks a new one,
		// and the call only logs a message.
		if (placeMapsTask!=null && placeMapsTask.getStatus()!= AsyncTask.Status.FINISHED ) {
			Log.v("MSG", this.getResources().getString(R.string.MSG_FORBID_QUICK_RELOAD));
			return;
		}

		placeMapsTask = new PlaceMapsLoadTask(this);
		// The task receives the command name, the page number and the user guid, in that order.
		placeMapsTask.execute("mymaps", page, userGuid);
	}

	protected void loadByCommand(String type) {
		// Every command restarts paging from the first page.
		page = 1;
		Bundle data = new Bundle();
		data.putString("cmdtype", type);
		data.putString("userguid", userGuid);
		loadPlaces(data, page);
	}
	@Override
	public ListView getListView() {
		return super.getListView();
	}

	/**
	 * Outside the editor flow, the first back press hides the trip list panel if it is showing,
	 * resets its title and empties its adapter; only a press while the panel is hidden closes the
	 * activity. When the activity was launched from the editor, back opens SampleActivity with a
	 * menu item extra and finishes this activity instead.
	 */
	@Override
	 public void onBackPressed() {
		if(fromEditor==0) {
			LinearLayout layout = (LinearLayout)findViewById(R.id.trip_list_linear_layout);
		if ( layout.getVisibility()==View.VISIBLE) {
			          TextView tv = (TextView)findViewById(R.id.trip_list_title);
		if ( tv!=null) {
			        tv.setText(getResources().getString(R.string.SP_TRIPERS));
		            }
		               layout.setVisibility(View.GONE);
			           tripAdapter.clear();
	           }else
		        {
			        super.onBackPressed();
	             }
         }else{
	    Intent intent = new Intent(this, SampleActivity.class);
	     intent.putExtra("menuitem", 10065);
	        startActivity(intent);
			finish();
	      }
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved fields are restored before the intent is read, so the intent's guid wins for
		// placeGuid. On recreation the system calls onRestoreInstanceState again after onStart,
		// which sets the saved fields a second time.
		if( savedInstanceState!=null)
			onRestoreInstanceState(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		placeObject = new PlaceObject();
		Intent intent = getIntent();
		 /////////////////////
		if (intent != null) {
			placeObject.title = intent.getStringExtra("title");
			placeObject.itemGuid = intent.getStringExtra("itemguid");
			placeObject.itemId = intent.getIntExtra("itemid", -1);
			placeGuid = placeObject.itemGuid;
			// Selects the back-button behaviour; it is 0 when the extra is absent.
			fromEditor = intent.getIntExtra("from_editor", 0);
		}else{
			finish();
		}


		GlobalCache mApplication = (GlobalCache)getApplication();
		// When the user is not logged in, userGuid keeps its default or restored value, and the
		// adapter and loads below use that value.
		if( mApplication.isLoggedIn())
			userGuid = mApplication.getUserId();

		context = this;
		////////////////////////
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		//////////////////////

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        //start background thread
        loaderThread = new LooperThread(this, "LocalImgList_thread");
        loaderThread.setContext(this);
        // Daemon threads do not keep the process alive; their loopers are stopped in onDestroy.
        loaderThread.setDaemon(true);
        loaderThread.start();
        //init single photo thread
        photoThread = new LooperThread(this, "singlephoto_thread");
        photoThread.setContext(this);
        photoThread.setDaemon(true);
        photoThread.start();		
		
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Screen width less 5 pixels on each side; for example, a 720-pixel display gives 710.
		layoutWidth = getWindowManager().getDefaultDisplay().getWidth()-5-5;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		LinearLayout.LayoutParams fillWrapLayout = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams wrapWrapLayout = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);


		// The no-title feature is requested above, before this call, as Android requires.
		setContentView(R.layout.fl_trip_list);
		//////////////////////////////////////
		LinearLayout layout = (LinearLayout)findViewById(R.id.trip_list_header);
		layout.addView(createHeaderView());
		footerLayout = (LinearLayout)findViewById(R.id.place_list_footerBoard);

		ListView listView = getListView();
		listView.setOnScrollListener(this);
		/////////////////////////////////////////////////

		 // create the layout that holds all the other layouts
        if(rootLayout == null)
        	rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);		
		rootLayout.setBackgroundColor(Color.parseColor("#F9FAFC"));
	
		rootLayout.setLayoutParams(fillWrapLayout);
        ///////////////////////////////////////////////////////////
        // create title Layout  
		titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(fillWrapLayout);
		rootLayout.addView(titleLayout);
		// create detail Layout pic+list, horizontal
		detailLayout = new LinearLayout(context);
		detailLayout.setLayoutParams(wrapWrapLayout);
		detailLayout.setOrientation(LinearLayout.HORIZONTAL);
		detailLayout.setVerticalGravity(Gravity.CENTER);		
		// create photo Layout  
		photoLayout = new LinearLayout(context);
		photoLayout.setLayoutParams(fillWrapLayout);
		// The cover view is created only once and starts out showing the default placeholder
		// bitmap.
		if( coverView == null)
			coverView = new ActPhotoView(context);		
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_placeholder);		
		coverView.setImageBitmap(placeholderBitmap);
		photoLayout.addView(coverView);  		
		detailLayout.addView(photoLayout);  
		//create the control layout
		actionLayout = new LinearLayout(context);
		actionLayout .setLayoutParams(fillWrapLayout);
		actionLayout .setOrientation(LinearLayout.HORIZONTAL);
		
		// Horizontal row with the cover photo first and the action layout to its right.
		detailLayout.addView(actionLayout);
		
		rootLayout.addView(detailLayout);
		//create place detail layout
		placeItemView = new PlaceItemView(context);//layout of inner place items
		placeItemView.setLayoutParams(fillWrapLayout);
		rootLayout.addView(placeItemView);

		//add a view separating the header from the list of places
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		topDivider = new DividerView(context);
		params.setMargins(0, 0, 0, 15);
		topDivider.setLayoutParams(params);
		topDivider.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.addView(topDivider);
		//add a view separating the header from the list of places
		middleDivider = new DividerView(context);
		middleDivider.setLayoutParams(fillWrapLayout);
		middleDivider.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.addView(middleDivider);
		// place header on the listview
		footerDivider = new DividerView(context);
		footerDivider.setOrientation(LinearLayout.VERTICAL);

		// All the header views are nested inside this inflated frame, which becomes the list's
		// single header view.
		LinearLayout fhlayout = (LinearLayout)getLayoutInflater().inflate(R.layout.frame_header, null);

		fhlayout.setBackgroundColor(Color.parseColor("#F9FAFC"));
		fhlayout.setOrientation(LinearLayout.VERTICAL);
		fhlayout.addView(rootLayout);

		// The header and footer are added before setListAdapter below, the order that older
		// ListView versions require.
		listView.addHeaderView(fhlayout);

		// add a view on the footer of the list of items
		DividerView footer = new DividerView(context);
		listView.addFooterView(footerDivider);
		/////////////////////////////////////////////////
		if(loaderHandler==null)
			loaderHandler = loaderThread.getHandler();
		// Handlers are fetched only after both threads have started and only if they are not
		// already set. The loader handler must exist before the trip adapter is built, because the
		// adapter receives it.
		if(photoHandler==null)
			photoHandler = photoThread.getHandler();
		
		commentListView = (ListView)findViewById(R.id.trip_list_layout_list);
		// The trip adapter drives the separate trip ListView, not the activity's own list, and is
		// created and bound only once.
		if ( tripAdapter == null) {
			 //create new list and link to list adapter
            tripAdapter = new TripListAdapter(
            		context, R.layout.fl_place_row_small, userGuid, tripItems,
                     loaderHandler);
			  commentListView.setAdapter(tripAdapter);
         }
		/////////////////////////////////////////
		pointAdapter = new PointAdapter(this,R.layout.point_item,pointItems);
		pointAdapter.width = screenWidth;
		pointAdapter.context = context;
		setListAdapter(pointAdapter);// Bind adapter to listview
		
		// Starts loading this place's items unless an earlier task is still pending or running.
		if ( placeItemsTask == null || placeItemsTask.getStatus() == AsyncTask.Status.FINISHED) {
			placeItemsTask = new PlaceItemsLoadTask(this);
			placeItemsTask.execute(new String[]{placeGuid});
		}
	}
@Override
protected void onDestroy() {
	Log.v("PlaceDetailAct", "onDestroy");
	// Quitting each looper ends its background thread. The null checks skip any handler that was
	// never fetched.
	if( loaderHandler != null ){
		loaderHandler.getLooper().quit();
		loaderThread = null;
		loaderHandler = null;
	}
	if( photoHandler != null ){
		photoHandler.getLooper().quit();
		photoThread = null;
		photoHandler = null;
	}
	super.onDestroy();
}
@Override
protected void onNewIntent(Intent intent) {
	Log.v("PlaceDetailAct", "onNewIntent");
	super.onNewIntent(intent);
}
@Override
protected void onPause() {
	Log.v("PlaceDetailAct", "onPause");
	super.onPause();
	// Reports the pause to the analytics agent, paired with the call in onResume.
	MobclickAgent.onPause(this);
}
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
	Log.v("PlaceDetailAct", "onRestoreInstanceState");
	super.onRestoreInstanceState(savedInstanceState);
	context = this;
	url = savedInstanceState.getString("m_Url");
	objectId = savedInstanceState.getString("m_ObjectID");
	objectOwner = savedInstanceState
			.getString("m_ObjectOwner");
	objectOwnerName = savedInstanceState
			.getString("m_ObjectOwnerName");
	page = savedInstanceState.getInt("m_iPage");
	userGuid = savedInstanceState.getString("m_UserGuid");
	ownerNickName = savedInstanceState
			.getString("m_OwnerNickName");
	coverImage = savedInstanceState.getString("m_CoverImage");
	placeGuid = savedInstanceState.getString("m_PlaceGuid");
	title = savedInstanceState.getString("m_Title");
	address = savedInstanceState.getString("m_Address");
	lat = savedInstanceState.getDouble("m_lat");
	lng = savedInstanceState.getDouble("m_lng");
	zoom = savedInstanceState.getInt("m_zoom");
	fromEditor = savedInstanceState
			.getInt("m_from_editor");
	cmdTypeName = savedInstanceState
			.getString("m_szCmdType");
	mapListChanged = savedInstanceState
			.getBoolean("m_fMapListChanged");
	currentLat = savedInstanceState.getDouble(
			"m_Your_Current_lat");
	currentLng = savedInstanceState.getDouble(
			"m_Your_Current_lng");
	itemId = savedInstanceState.getInt("m_ItemId");
	imageWidth = savedInstanceState.getInt("m_iWidth");
	imageHeight = savedInstanceState.getInt("m_iHeight");
	screenWidth = savedInstanceState.getInt("m_iScreenWidth");

	layoutWidth =
			savedInstanceState.getInt("m_linearlayoutWidth");
	screenHeight =
			savedInstanceState.getInt("m_ScreenHeight");
	lastY =
			savedInstanceState.getInt("lastY");
}
@Override
protected void onResume() {
	Log.v("PlaceDetailAct", "onResume");
	super.onResume();
	MobclickAgent.onResume(this);
}
/**
 * Writes only scalar state, under the keys read in onRestoreInstanceState; lists, bitmaps and
 * placeObject are not saved here.
 */
@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// --- put your data in the Bundle
	outState.putString("m_Url", url);
	outState.putString("m_ObjectID", objectId);
	outState.putString("m_ObjectOwner", objectOwner);
	outState.putString("m_ObjectOwnerName", objectOwnerName);
	outState.putInt("m_iPage", page);
	outState.putString("m_UserGuid", userGuid);
	outState.putString("m_OwnerNickName", ownerNickName);
	outState.putString("m_CoverImage", coverImage);
	outState.putString("m_PlaceGuid", placeGuid);
	outState.putString("m_Title", title);
	outState.putString("m_Address", address);
	outState.putDouble("m_lat", lat);
	outState.putDouble("m_lng", lng);
	outState.putInt("m_zoom", zoom);
	outState.putInt("m_from_editor", fromEditor);
	outState.putString("m_szCmdType", cmdTypeName);
	outState.putBoolean("m_fMapListChanged", mapListChanged);
	outState.putDouble("m_Your_Current_lat", currentLat);
	outState.putDouble("m_Your_Current_lng", currentLng);
	outState.putInt("m_ItemId", itemId);
	outState.putInt("m_iWidth", imageWidth);
	outState.putInt("m_iHeight", imageHeight);
	outState.putInt("m_iScreenWidth", screenWidth);
	outState.putInt("m_linearlayoutWidth", layoutWidth);
	outState.putInt("m_ScreenHeight", screenHeight);
	outState.putInt("lastY", lastY);
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {

}

@Override
public void onStart() {
	Log.v("PlaceDetailAct", "onStart");
	super.onStart();
}

@Override
public void onStop() {
	Log.v("PlaceDetailAct", "onStop");
	super.onStop();
}

	/**
	 * Each listener is built at construction and bound to this activity, so all of them exist
	 * before onCreate runs.
	 */
	public View.OnClickListener coverClickListener = new PhotoDetailClickListener(this);
	public View.OnClickListener titleClickListener = new AddresseeClickListener(this);
	public View.OnClickListener addressClickListener = new PickLocationListener(this);
	public View.OnClickListener mapClickListener = new LocationClickListener(this);
	public View.OnClickListener photoClickListener = new PhotoViewClickListener(this);
	public View.OnClickListener commentClickListener = new CommentClickListener(this);
	public View.OnClickListener likeClickListener = new AddPlaceClickListener(this);
	public View.OnClickListener shareSessionListener = new ShareImageClickListener(this);
	public View.OnClickListener shareTimelineListener = new ShareClickListener(this);
	public View.OnClickListener tripersClickListener = new EditPanelClickListener(this);
	public View.OnClickListener ownerClickListener = new ProfileClickListener(this);
	View.OnClickListener confirmListener = new PanelToggleListener(this);
	/**
	 * Same object as shareSessionListener, so the header checkbox and that listener act alike.
	 */
	View.OnClickListener selectToggleListener = shareSessionListener;
	View.OnClickListener addresseeForwarder = new ClickRelayListener(this);
	/**
	 * Same object as shareTimelineListener, which the header folders button uses.
	 */
	View.OnClickListener folderToggleListener = shareTimelineListener;
	View.OnClickListener removeFavoriteListener = new FavoriteClickListener2(this);
	View.OnClickListener deletePlaceListener = new DeleteClickListener(this);
	View.OnClickListener myPlaceListener = new EditPlacemarkClickListener(this);
	public 	Handler placeDetailHandler = new PlaceDetailHandler(this);

}
