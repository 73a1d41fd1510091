/*
 * Shows one topic as a list screen. onCreate reads the title, guid and id from the launching
 * intent, starts two daemon image-loader threads, builds a title bar and a stacked header of
 * photo, comment and divider rows, attaches that header to the list, and sets an ItemAdapter over
 * photoItems. InitOrRefreshList then starts a FolderItemsLoadTask for placeGuid, one at a time.
 * Sizes, location and ids survive recreation through matching save and restore methods, and
 * onDestroy stops the loader loopers.
 */
package mapactivity.mappinboard.internallib;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TopicDetailAct extends ListActivity implements AbsListView.OnScrollListener
{
	/**
	 * Adapter over photoItems; onCreate gives it the screen width and context before setting it on
	 * the list.
	 */
	ItemAdapter topicAdapter = null;
	/**
	 * Most recent load task. InitOrRefreshList checks its status, so a new task starts only when
	 * none exists or the last one has finished.
	 */
	private FolderItemsLoadTask loadTask = null;
	
	ArrayList paths = null;
	ArrayList ids = null;
	ArrayList titles = null;
	private ArrayList photoItems = new ArrayList();
	ArrayList thumbs = null;
	
	PlaceObject place = null;
	
	/**
	 * Grey photo drawable decoded in onCreate; photoView starts out showing it.
	 */
	Bitmap placeholderBitmap = null;
	ActPhotoView photoView = null;
	Context context = this;
	String url = "";
	String objectId = "";
	String objectOwner = "";
	String objectOwnerName = "";
	double latitude = 39.92;
	double longitude = 116.46;	
	/**
	 * Guid of the topic shown. It comes from the intent's itemguid extra and is passed as the only
	 * argument to the load task.
	 */
	public String placeGuid = null;	
	public int itemId = -1;
	public int imageWidth = 0;
	public int imageHeight = 0;
	/**
	 * Display width in pixels. createHeaderView subtracts 150 from it for the title text, so it
	 * must be set before that call.
	 */
	public int screenWidth = 0;
	/**
	 * Display width less the two 5-pixel margins, so a 720-pixel screen gives 710.
	 */
	public int linearWidth = 0;
	private int screenHeight = 0;
	private int lastY = 0;
	
	ItemInfoView infoView = null;
	LinearLayout innerLayout = null;
	LinearLayout photoRow = null;
	DividerView commentRow = null;	
	LinearLayout photoCell = null;
	LinearLayout extraCell = null;
	DividerView detailsRow = null;
	PlaceItemView commentBar = null;
	DividerView footerRow = null;
	
	LinearLayout titleBar = null;
	LinearLayout footerBar = null;
	
	public boolean isVisible = true;
	/**
	 * Loader threads and their handlers. onDestroy quits a thread's looper only when its matching
	 * handler is non-null, then clears both references.
	 */
	ImageLoaderThread localImageThread = null;
	ImageLoaderHandler localImageHandler = null;
	ImageLoaderThread singlePhotoThread = null;
	ImageLoaderHandler singlePhotoHandler = null;
	
	// click handlers
	public View.OnClickListener backListener = new TopicPlaceClickListener(this);

	public View.OnClickListener mapListener = new TopicPhotoClickListener2(this);

	public View.OnClickListener commentListener = new TopicPhotoClickListener3(this);

	public View.OnClickListener likeListener = new OwnerProfileClickListener(this);

	public View.OnClickListener shareListener = new ShareTopicClickListener(this);
	
	public View.OnClickListener favoriteClickListener = new FavoriteClickListener3(this);	
	
	public View.OnClickListener listener = new ToggleListClickListener(this);

	public View.OnClickListener moreListener = new ForwardClickListener2(this);

	public View.OnClickListener deleteListener = new MapLocationClickListener2(this);
	
	View.OnClickListener photoTapListener = new TopicRefreshListener(this);
	
	View.OnClickListener closeListener = new TopicCloseClickListener(this);
	
	public Handler uiHandler = new TopicDetailHandler(this);
	
	LinearLayout headerContainer;	

	LinearLayout topBar = null;
	LinearLayout listHeader =  null;
	
	/**
	 * Scales each side to cutLength independently, so the result is a cutLength square and the
	 * aspect ratio is not kept. For example, 200x100 with cutLength 50 uses factors 0.25 and 0.5,
	 * giving 50x50.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int cutLength) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		
		// RESIZE THE BIT MAP
		matrix.postScale(((float)cutLength) / width, ((float)cutLength) / height);
		
		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizedBitmap;
	}
	
	
	/**
	 * Inflates header_bar and wires its right button to photoTapListener and its left button to
	 * closeListener. It wraps the result in a 60-pixel top-aligned LinearLayout stored in titleBar
	 * and fills the title from place.title; place and screenWidth must already be set.
	 */
	private View createHeaderView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout rv = (RelativeLayout) inflater.inflate(R.layout.header_bar, null);
		ImageView rb = (ImageView) rv.findViewById(R.id.bar_right_btn);
		rb.setOnClickListener(photoTapListener);
		
		ImageView cb = (ImageView) rv.findViewById(R.id.bar_left_btn);		
		cb.setOnClickListener(closeListener);
		
		LinearLayout.LayoutParams f = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 60, Gravity.TOP);
		f.gravity = Gravity.TOP;	
		
		titleBar = new LinearLayout(this);
		
		titleBar.setId(555555);
		titleBar.setBackgroundResource(R.drawable.bar_background);
		titleBar.setLayoutParams(f);
		
		titleBar.addView(rv);
		titleBar.setGravity(Gravity.TOP);
		TextView titleView = (TextView) rv.findViewById(R.id.bar_title);
		// Leaves 150 pixels of the screen width outside the title, so a 720-pixel screen gives a
		// 570-pixel title.
		int newWidth = screenWidth - 150;
		titleView.setWidth(newWidth);
		titleView.setText(place.title);
		titleView.setSingleLine();		
		return titleBar;
	}
	
	// lets listeners run the default back behaviour
	static void callSuperOnBackPressed(TopicDetailAct act) {
		// Static bridge to the private superOnBackPressed, which lets other classes in this
		// package run ListActivity's own back handling.
		act.superOnBackPressed();
	}
	
	@Override
	public ListView getListView(){
		return super.getListView();
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Restores saved fields before the intent is read, so the intent's itemguid then replaces
		// any saved placeGuid.
		if (savedInstanceState != null)
		    onRestoreInstanceState(savedInstanceState);	

		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		place = new PlaceObject();

		// get place guid from intent
		Intent intent = this.getIntent();
		// Missing extras give a null title and guid and an itemid of -1.
		if (intent != null) {
			place.title = intent.getStringExtra("title");
			place.itemGuid = intent.getStringExtra("itemguid");
			place.itemId = intent.getIntExtra("itemid", -1);
			this.placeGuid = place.itemGuid;
		} else {
			this.finish();
		}
		
		// Read here because createHeaderView needs it; it is read again further down along with
		// the other display sizes.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		// prepare thread for prefetching local images
		localImageThread = new ImageLoaderThread(this, "LocalImgList_thread");
		localImageThread.setContext(this);
		localImageThread.setDaemon(true);
		localImageThread.start();
		
		singlePhotoThread = new ImageLoaderThread(this, "singlephoto_thread");
		singlePhotoThread.setContext(this);
		singlePhotoThread.setDaemon(true);
		singlePhotoThread.start();
		
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();		
        linearWidth = getWindowManager().getDefaultDisplay().getWidth()-5-5; // minus margins
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		// The content view must be set before findViewById below can find titlebar and
		// list_header.
		setContentView(R.layout.topic_main);		
		
		// add the title bar
		LinearLayout titleBarHost = (LinearLayout) findViewById(R.id.titlebar);
		
		titleBarHost.addView(createHeaderView());		
		
		listHeader = (LinearLayout) findViewById(R.id.list_header);
	
		final ListView listView = getListView();
		listView.setOnScrollListener(this);
		LinearLayout.LayoutParams vwt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		LinearLayout.LayoutParams vww = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		
		if (headerContainer == null) {
			headerContainer = new LinearLayout(this);
		}
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setBackgroundColor(Color.parseColor("#F9FAFC"));
		
		headerContainer.setLayoutParams(vwt);
		
		innerLayout = new LinearLayout(context);
		innerLayout.setLayoutParams(vwt);		
	
		// Child order sets the vertical order in the header: innerLayout, photoRow, commentBar,
		// detailsRow, commentRow, footerRow.
		headerContainer.addView(innerLayout);		
		
		photoRow = new LinearLayout(context);
        photoRow.setLayoutParams(vww);
        photoRow.setOrientation(LinearLayout.HORIZONTAL);
        photoRow.setVerticalGravity(17);
                
		photoCell = new LinearLayout(context);
		photoCell.setLayoutParams(vwt);		
		
		if (photoView == null)
		{
			photoView = new ActPhotoView(context);
		}
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_photo_grey_s);

		photoView.setImageBitmap(placeholderBitmap);
		photoCell.addView(photoView);
		
		photoRow.addView(photoCell);

		extraCell = new LinearLayout(context);
		extraCell.setLayoutParams(vwt);
		extraCell.setOrientation(LinearLayout.HORIZONTAL);
		
		photoRow.addView(extraCell);
		
		headerContainer.addView(photoRow);

		commentBar = new PlaceItemView(context);
		commentBar.setLayoutParams(vwt);
		headerContainer.addView(commentBar);		

		LinearLayout.LayoutParams vwtm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		detailsRow = new DividerView(context);
        vwtm.setMargins(0, 0, 0, 15);
		
		detailsRow.setLayoutParams(vwtm);
		detailsRow.setOrientation(LinearLayout.HORIZONTAL);
		headerContainer.addView(detailsRow);		

		commentRow = new DividerView(context);		
		commentRow.setLayoutParams(vwt);
		commentRow.setOrientation(LinearLayout.HORIZONTAL);		
		headerContainer.addView(commentRow);
		
		footerRow = new DividerView(context);
		footerRow.setLayoutParams(vwt);
		footerRow.setOrientation(LinearLayout.VERTICAL);
		
		headerContainer.addView(footerRow);

		// add header to the listview
		LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.header, null);
		v.setBackgroundColor(Color.parseColor("#F9FAFC"));
		v.setOrientation(LinearLayout.VERTICAL);
		v.addView(headerContainer);
		// The header is added before setListAdapter below, which older platform versions require
		// for header views.
		listView.addHeaderView(v);

		// create the items list view
		topicAdapter = new ItemAdapter(this, R.layout.photorow, photoItems);
		// Width and context are given to the adapter before setListAdapter hands it to the list.
		topicAdapter.width = screenWidth;
		topicAdapter.context = context;
		setListAdapter(topicAdapter);
		
		InitOrRefreshList();
	}

	// loads the topic's items, and again on the refresh button
	void InitOrRefreshList() {
		// this ensures that only one loading task can be maintained at any time  
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			// A call while the current task is pending or running is dropped, not queued; the new
			// task receives placeGuid as its only parameter.
			loadTask = new FolderItemsLoadTask(this);
			loadTask.execute(new String[] { placeGuid });
		}
	}

	/**
	 * Pairs with MobclickAgent.onResume in onResume, so the analytics library sees each period the
	 * screen is in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);    	
	}
	
	@Override
	protected void onResume() {
		super.onResume();    	
	    MobclickAgent.onResume(this);    	
	}

	/**
	 * Reads back the keys written by onSaveInstanceState, and the key strings must match exactly.
	 * A missing key yields null for strings and 0 for numbers. onCreate also calls this directly
	 * when a saved bundle exists.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		context = this;
		url = savedInstanceState.getString("m_Url");
		objectId = savedInstanceState.getString("m_ObjectID");
		objectOwner = savedInstanceState.getString("m_ObjectOwner");
		objectOwnerName = savedInstanceState.getString("m_ObjectOwnerName");		
		latitude = savedInstanceState.getDouble("m_Your_Current_lat");
		longitude = savedInstanceState.getDouble("m_Your_Current_lng");
		placeGuid = savedInstanceState.getString("m_PlaceGuid");		
		itemId = savedInstanceState.getInt("m_ItemId");
		imageWidth = savedInstanceState.getInt("m_iWidth");
		imageHeight = savedInstanceState.getInt("m_iHeight");
		screenWidth = savedInstanceState.getInt("m_iScreenWidth");		
		linearWidth = savedInstanceState.getInt("m_linearlayoutWidth");
		screenHeight = savedInstanceState.getInt("m_ScreenHeight");
		lastY = savedInstanceState.getInt("lastY");
		
	}
	
	/**
	 * Quits each loader looper only if its handler exists, then drops the references;
	 * super.onDestroy runs last.
	 */
	@Override
	protected void onDestroy() {
		if (localImageHandler != null) {
			localImageHandler.getLooper().quit();
			localImageThread = null;
			localImageHandler = null;
		}
		
		if (singlePhotoHandler != null) {
			singlePhotoHandler.getLooper().quit();
			singlePhotoThread = null;
			singlePhotoHandler = null;
		}
		
		super.onDestroy();
	}

	/**
	 * Writes every restorable field under the keys onRestoreInstanceState reads, so a new saved
	 * field needs its key in both places.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("m_Url", url);
		outState.putString("m_ObjectID", objectId);
		outState.putString("m_ObjectOwner", objectOwner);
		outState.putString("m_ObjectOwnerName", objectOwnerName);		
		outState.putDouble("m_Your_Current_lat", latitude);
		outState.putDouble("m_Your_Current_lng", longitude);		
		outState.putString("m_PlaceGuid", placeGuid);
		outState.putInt("m_ItemId", itemId);
		outState.putInt("m_iWidth", imageWidth);
		outState.putInt("m_iHeight", imageHeight);
		outState.putInt("m_iScreenWidth", screenWidth);
		outState.putInt("m_linearlayoutWidth", linearWidth);
		outState.putInt("m_ScreenHeight", screenHeight);		
		outState.putInt("lastY", lastY);	
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		
	}

	private void superOnBackPressed() {
		super.onBackPressed();
	}
}
