/*
 * Runs a map search screen on a Google Maps fragment. onCreate wires views and listeners, then
 * takes a start position from the launching intent, the saved map state, the device location or
 * fixed defaults, and posts it to uiHandler. Each camera move to a new center recomputes a radius
 * and posts the center and radius as message 10002. startSearch lets only one PointsInRangeTask
 * run at a time, guarded by a static lock and state byte. The two filter flags live in
 * checkedFilters and appliedFilters, and each sync method turns their differences into messages
 * 10007 to 10010 and a cmdType value.
 */
package mapactivity.mappinboard.internallib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lurencun.android.system.ActivityUtil;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import app.mapmenu.MenuAdapter;
import app.mapmenu.MenuData;
import mapactivity.mappinboard.SampleActivity;

public class SearchGMapAct extends FragmentActivity
		implements OnCameraChangeListener, OnInfoWindowClickListener,
		OnMarkerClickListener, OnMarkerDragListener {

	GoogleMap map;
	SupportMapFragment mapFragment;
	TextView mapModeButton, listModeButton;
	private TextView distanceLabel, addressLabel;
	private ImageView pinIcon, clearIcon;
	ImageButton zoomInButton, zoomOutButton, myLocationButton;
	EditText searchEdit;
	private ListView resultList;
	LinearLayout filterPanel, searchPanel, categoryPanel, historyPanel,
			menuPanel;
	ListView historyList;
	RelativeLayout resultPanel;
	TextView resultCountLabel, titleLabel;
	private MenuAdapter resultAdapter;
	/**
	 * Selections for the filter dialog: index 0 pairs with cmdType "" and messages 10007/10009,
	 * index 1 with cmdType "my" and messages 10008/10010.
	 */
	boolean[] checkedFilters = { true, false };
	/**
	 * Filter state already acted on; the sync methods compare it with checkedFilters and copy
	 * checkedFilters into it once the messages are sent.
	 */
	boolean[] appliedFilters = { true, false };
	/**
	 * Set and cleared within a single call of syncFilterState or applyLoginFilter; they only
	 * record which messages that call must send.
	 */
	boolean addAllPending = false, removeAllPending = false,
			addMyPending = false, removeMyPending = false;
	String userId = "";
	final TextWatcher searchTextWatcher;
	int zoomLevel = 1;
	final OnClickListener zoomOutClickListener,
			zoomInClickListener, mapModeClickListener,
			listModeClickListener, myLocationClickListener,
			clearSearchClickListener, addressClickListener,
			itemClickListener, placeClickListener,
			pinClickListener;
	boolean cameraInitialized = false;
	CameraPosition lastCameraPosition = null;
	Handler uiHandler;
	PhotoListAdapter historyAdapter = null;
	ArrayList searchResults = null;
	private ArrayList historyItems = new ArrayList();
	AreaPointsTask pendingSearch = null;
	String[] categoryNames = null;
	/**
	 * distance starts at 10000 and is replaced by computeRadius on the first camera change or in
	 * onCreate; startLat/startLng are integers, while lat/lng below hold plain degrees.
	 */
	int startLat = 0, startLng = 0, pendingCount = 0, resultCount = 0,
			distance = 10000, optionType = 0;
	String cmdType = "", fromSource = "", addressText = "", titleText = "",
			searchKeyword = "", selectedRadius = "-1";
	double lat = 0, lng = 0;
	private double radiusMeters;
	Context appContext = this;
	boolean menuOpen = false;
	PointsInRangeTask searchTask = null;
	MapSearchTask2 locationTask = null;
	/**
	 * placeMarkers holds the pin from the launching intent; onInfoWindowClick looks keys up only
	 * in primaryMarkers and secondaryMarkers.
	 */
	MarkerCache2 primaryMarkers = new MarkerCache2(),
			placeMarkers = new MarkerCache2(),
			secondaryMarkers = new MarkerCache2();
	/**
	 * Static, so the lock and searchState are shared by every instance of this activity, not per
	 * screen.
	 */
	static final byte[] LOCK_SEAR = new byte[0];
	static byte searchState = 0;

	/**
	 * The listener fields are final, so they must be built here; each one receives this activity
	 * as its argument.
	 */
	public SearchGMapAct() {
		uiHandler = new MapSearchHandler(this);
		searchTextWatcher = new SearchTextWatcher2(this);
		zoomOutClickListener = new CopySelectionDialogListener(
				this);
		zoomInClickListener = new ShowDialog2Listener(this);
		mapModeClickListener = new SendMessageClickListener(
				this);
		listModeClickListener = new ShowPanelsClickListener(
				this);
		myLocationClickListener = new ShowNameDialogListener(
				this);
		clearSearchClickListener = new OpenMenuClickListener(
				this);
		addressClickListener = new LocateClickListener(this);
		itemClickListener = new SearchResultClickListener3(
				this);
		placeClickListener = new SearchHistoryClickListener(
				this);
		pinClickListener = new SaveSearchClickListener(
				this);
	}

	/* UI manipulation functions */

	View createPlaceView(ContentValues placeData) {
		// The row's tag carries placeData, so the listeners attached below can read the place back
		// from the view they receive.
		LinearLayout placeItem = (LinearLayout) View
				.inflate(this, 2130903094, null);
		TextView placeTitle = (TextView) placeItem
				.findViewById(R.id.list_item_title);
		placeTitle.setText(placeData.getAsString("Title"));
		placeTitle.setOnClickListener(placeClickListener);
		// Here only the title text gets the click listener; the row itself gets a touch listener
		// instead.
		placeItem.setOnTouchListener(new ConsumeTouchListener2(
				this));
		placeItem.setTag(placeData);
		return placeItem;
	}

	private static String md5(byte[] message) {
		try {
			@SuppressWarnings("static-access")
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(message);
			return toHexString(md.digest(), "");
		} catch (NoSuchAlgorithmException ex) {
			Log.v("he--------------------------------ji",
					"toMd5(): " + ex);
			throw new RuntimeException(ex);
		}
	}

	// Bytes are written without zero padding, each followed by the separator
	private static String toHexString(byte[] buffer, String separator) {
		StringBuilder hexString = new StringBuilder();
		// b & 0xFF turns the signed byte into 0..255; for example bytes {0x0A, -1} give "a" then
		// "ff", so "aff" with an empty separator.
		for (byte b : buffer) {
			hexString.append(
					Integer.toHexString(b & 0xFF)).append(separator);
		}
		return hexString.toString();
	}

	// Only one search runs at a time; one older than 10 seconds is cancelled and replaced
	final boolean startSearch(int lat, int lng, int dis,
			String keyword) {
		long startTime = System.currentTimeMillis();
		// Example: a task started at 0 ms blocks a new call at 8000 ms (returns false), but a call
		// at 12000 ms cancels it and starts a fresh one.
		synchronized (LOCK_SEAR) {
			if (searchState != 0 && searchTask != null) {
				if (startTime - searchTask.startTime <= 10000) {
					return false;
				}
				searchTask.cancel(true);
			}
			searchState = 1;
		}
		// The new task is created and assigned after the lock is released; its arguments are three
		// Integers followed by the keyword.
		searchTask = new PointsInRangeTask(
				this);
		searchTask
				.execute(Integer.valueOf(lat), Integer.valueOf(lng),
						Integer.valueOf(dis), keyword);
		return true;
	}

	View createHistoryView(ContentValues historyData) {
		LinearLayout historyItem = (LinearLayout) View
				.inflate(this, 2130903094, null);
		TextView historyTitle = (TextView) historyItem
				.findViewById(R.id.list_item_title);
		historyTitle.setText(historyData.getAsString("Title"));
		// Unlike createPlaceView, the whole row takes the click, and its tag holds historyData for
		// that listener.
		historyItem.setOnClickListener(itemClickListener);
		historyItem.setTag(historyData);
		return historyItem;
	}

	/**
	 * Any exception, including a null input failing on getBytes, yields an empty string instead of
	 * propagating.
	 */
	static String md5Of(String input) {
		String result = "";
		try {
			result = md5(input.getBytes());
		} catch (Exception e) {
		}
		return result;
	}

	private void initMap() {
		// Safe to call repeatedly: once map is set nothing happens, and if getMap returns null the
		// next call from onResume tries again.
		if (map == null) {
			mapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map));
			map = mapFragment.getMap();
			if (map != null) {
				// Listeners are bound only when the map is first obtained, so they are never
				// registered twice.
				bindMapListeners();
			}
		}
	}

	private void bindMapListeners() {
		map.setOnMarkerClickListener(this);
		map.setOnCameraChangeListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setOnMarkerDragListener(this);
	}

	private void clearPendingUi() {
	}

	public void openPlaceList() {
		ActivityUtil.show(this, getResources().getString(
				R.string.app_list_result));
		Intent intent = new Intent(SearchGMapAct.this,
				SampleActivity.class);
		LatLngBounds widerArea = map.getProjection()
				.getVisibleRegion().latLngBounds;
		// Coordinates go out as microdegree ints, e.g. 39.9042 becomes 39904200; the southwest
		// corner is stored under the lt keys and the northeast under the rt keys.
		int ltLat = (int) (widerArea.southwest.latitude * 1E6);
		int ltLng = (int) (widerArea.southwest.longitude * 1E6);
		int rtLat = (int) (widerArea.northeast.latitude * 1E6);
		int rtLng = (int) (widerArea.northeast.longitude * 1E6);
		searchKeyword = "";
		// Zoom is rounded up before saving, so 11.3 is stored as 12, matching the integer zoom
		// onCreate reads back.
		int zl = (int) Math.ceil(map.getCameraPosition().zoom);
		TripleInt info = new TripleInt();
		info.setFirst((int) (map.getCameraPosition().target.latitude * 1E6));
		info.setSecond((int) (map.getCameraPosition().target.longitude * 1E6));
		info.setThird(zl);
		MapStatePrefs.saveMapState(appContext, info);
		intent.putExtra("ltLatE6", ltLat);
		intent.putExtra("ltLngE6", ltLng);
		intent.putExtra("rtLatE6", rtLat);
		intent.putExtra("rtLngE6", rtLng);
		intent.putExtra("cpLatE6",
				(int) (map.getCameraPosition().target.latitude * 1E6));
		intent.putExtra("cpLngE6",
				(int) (map.getCameraPosition().target.longitude * 1E6));
		intent.putExtra("Radius", radiusMeters);
		intent.putExtra("cmdtype", cmdType);
		intent.putExtra("menuitem", 10011);
		startActivity(intent);
		// This activity is finished after handing over, so the saved map state is what restores
		// the view next time.
		finish();
	}

	public void syncFilterState() {
		// Forcing index 0 on always clears index 1, so the else branches never run here.
		checkedFilters[0] = true;
		if (checkedFilters[0]) {
			checkedFilters[1] = false;
		} else if (!checkedFilters[1]) {
			checkedFilters[1] = true;
		}
		if (appliedFilters[0] != checkedFilters[0]) {
			if (checkedFilters[0]) {
				cmdType = "";
				addAllPending = true;
			}
			if (!checkedFilters[0]) {
				cmdType = "none";
				removeAllPending = true;
			}
		}
		if (appliedFilters[1] != checkedFilters[1]) {
			if (checkedFilters[1]) {
				cmdType = "my";
				addMyPending = true;
			}
			if (!checkedFilters[1]) {
				cmdType = "none";
				removeMyPending = true;
			}
		}
		// The flags are checked in a fixed order, so cmdType ends as the last one set; e.g.
		// applied {false, true} with checked {true, false} sends 10008 then 10009 and leaves
		// cmdType as "".
		if (removeAllPending) {
			cmdType = "none";
			Message msg = uiHandler.obtainMessage(10007);
			uiHandler.sendMessage(msg);
		}
		if (removeMyPending) {
			cmdType = "none";
			Message msg = uiHandler.obtainMessage(10008);
			uiHandler.sendMessage(msg);
		}
		if (addAllPending) {
			cmdType = "";
			Message msg = uiHandler.obtainMessage(10009);
			uiHandler.sendMessage(msg);
		}
		if (addMyPending) {
			cmdType = "my";
			Message msg = uiHandler.obtainMessage(10010);
			uiHandler.sendMessage(msg);
		}
		addAllPending = false;
		removeAllPending = false;
		addMyPending = false;
		removeMyPending = false;
		// Copying only after the messages are sent means a later call with unchanged selections
		// sends nothing.
		for (int i = 0; i < appliedFilters.length; i++) {
			appliedFilters[i] = checkedFilters[i];
		}
	}

	public void applyLoginFilter() {
		GlobalCache app = (GlobalCache) getApplication();
		if (app.isLoggedIn()) {
			userId = app.getUserId();
			// Mirror of syncFilterState with index 1 forced on, so index 0 is always cleared and
			// only the "my" filter stays selected.
			checkedFilters[1] = true;
			if (checkedFilters[1]) {
				checkedFilters[0] = false;
			} else if (!checkedFilters[0]) {
				checkedFilters[0] = true;
			}
			if (appliedFilters[0] != checkedFilters[0]) {
				if (checkedFilters[0]) {
					cmdType = "";
					addAllPending = true;
				}
				if (!checkedFilters[0]) {
					cmdType = "none";
					removeAllPending = true;
				}
			}
			if (appliedFilters[1] != checkedFilters[1]) {
				if (checkedFilters[1]) {
					cmdType = "my";
					addMyPending = true;
				}
				if (!checkedFilters[1]) {
					cmdType = "none";
					removeMyPending = true;
				}
			}
			if (removeAllPending) {
				cmdType = "none";
				Message msg = uiHandler.obtainMessage(10007);
				uiHandler.sendMessage(msg);
			}
			if (removeMyPending) {
				cmdType = "none";
				Message msg = uiHandler.obtainMessage(10008);
				uiHandler.sendMessage(msg);
			}
			if (addAllPending) {
				cmdType = "";
				Message msg = uiHandler.obtainMessage(10009);
				uiHandler.sendMessage(msg);
			}
			if (addMyPending) {
				cmdType = "my";
				Message msg = uiHandler.obtainMessage(10010);
				uiHandler.sendMessage(msg);
			}
			addAllPending = false;
			removeAllPending = false;
			addMyPending = false;
			removeMyPending = false;
			for (int i = 0; i < appliedFilters.length; i++) {
				appliedFilters[i] = checkedFilters[i];
			}
		} else {
			// Without a login no filter changes; the login screen is opened for result with
			// request code 50010 and a toast asks the user to log in.
			Intent intent = new Intent(SearchGMapAct.this,
					LoginActivity.class);
			intent.putExtra("from", "SampleActivity");
			startActivityForResult(intent, 50010);
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.app_pleaselogin),
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void initSearchList() {
		resultList = (ListView) this.findViewById(R.id.searchlist);
		resultPanel = (RelativeLayout) this
				.findViewById(R.id.resultlistpanel);
		resultCountLabel = (TextView) this
				.findViewById(R.id.appMainLabelCurAddress);
		// Reuses MenuData.menuData when it already has entries and loads it only when it is empty.
		resultAdapter = new MenuAdapter(this,
				MenuData.menuData.size() == 0 ? MenuData
						.loadMenuData(this)
						: MenuData.menuData);
		resultList.setAdapter(resultAdapter);
		this.resultPanel.setOnTouchListener(new SearchBoxFocusCallback(
				this));
		resultList
				.setOnItemClickListener(new MenuItemClickListener2(
						this));
	}

	/* Mode-switching functions */

	public void showMapMode() {
		// Map mode and list mode are exact mirrors: the fragment, the three map buttons, the
		// history list and the two mode buttons switch visibility together.
		getSupportFragmentManager().beginTransaction().show(mapFragment)
				.commit();
		myLocationButton.setVisibility(ImageButton.VISIBLE);
		zoomOutButton.setVisibility(ImageButton.VISIBLE);
		zoomInButton.setVisibility(ImageButton.VISIBLE);
		historyList.setVisibility(ListView.INVISIBLE);
		listModeButton.setVisibility(TextView.GONE);
		mapModeButton.setVisibility(TextView.VISIBLE);
	}

	public void showListMode() {
		getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
		myLocationButton.setVisibility(ImageButton.INVISIBLE);
		zoomOutButton.setVisibility(ImageButton.INVISIBLE);
		zoomInButton.setVisibility(ImageButton.INVISIBLE);
		historyList.setVisibility(ListView.VISIBLE);
		listModeButton.setVisibility(TextView.VISIBLE);
		mapModeButton.setVisibility(TextView.GONE);
	}

	/* Java callbacks for Android events */

	@Override
	public void onBackPressed() {
		// Back first closes whichever of the menu and search panels is open; the activity only
		// leaves when neither is visible.
		if (menuPanel.getVisibility() == LinearLayout.VISIBLE
				|| searchPanel.getVisibility() == LinearLayout.VISIBLE) {
			menuPanel.setVisibility(LinearLayout.INVISIBLE);
			searchPanel.setVisibility(LinearLayout.INVISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	int computeRadius(GoogleMap map) {
		float[] distance = new float[1];
		// Bounds come from the map field, while the target comes from the argument; onCreate and
		// onCameraChange both pass the map field.
		LatLngBounds bounds = this.map.getProjection()
				.getVisibleRegion().latLngBounds;
		LatLng pos = map.getCameraPosition().target;
		// The radius is the ground distance in meters from the southwest corner of the visible
		// region to the camera center.
		Location.distanceBetween(bounds.southwest.latitude,
				bounds.southwest.longitude, pos.latitude, pos.longitude,
				distance);
		int distInt = (int) distance[0];
		// radiusMeters keeps the fractional value for display and openPlaceList, while the
		// returned int is truncated.
		radiusMeters = distance[0];
		if (distInt <= 0) {
			// A non-positive result is only logged and is still returned and used as the distance.
			Log.e("getRadius", "Dis <= 0;" + Integer.toString(distInt));
		}
		return distInt;
	}

	private static double EARTH_RADIUS = 6378137.0;

	@Override
	public void onCameraChange(CameraPosition position) {
		clearPendingUi();
		// A change that keeps the same center, such as a pure zoom, returns here without
		// recomputing or posting anything.
		if (lastCameraPosition != null
				&& position.target.latitude == lastCameraPosition.target.latitude
				&& position.target.longitude == lastCameraPosition.target.longitude) {
			return;
		}
		distance = computeRadius(map);
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		// With one fraction digit, 1234.56 meters shows as 1,234.6 in an English locale; grouping
		// follows the default locale.
		df.setMaximumFractionDigits(1);
		distanceLabel.setText(getResources()
				.getString(R.string.beacon_lab_distance)
				+ df.format(radiusMeters)
				+ getResources().getString(R.string.beacon_lab_sr));
		LatLng center = map.getCameraPosition().target;
		Message msg = uiHandler.obtainMessage(10002);
		Bundle bundle = msg.getData();
		bundle.putInt("LatE6", (int) (center.latitude * 1E6));
		bundle.putInt("LngE6", (int) (center.longitude * 1E6));
		bundle.putInt("dis", distance);
		uiHandler.sendMessage(msg);
		// Updated only after a change is posted, so the next comparison is against the last center
		// actually searched.
		lastCameraPosition = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onRestoreInstanceState is called here by hand before any view exists.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}
		try {
			categoryNames = getResources().getStringArray(
					R.array.app_cates_list);
			Intent startIntent = getIntent();
			if (startIntent != null) {
				lat = startIntent.getDoubleExtra("lat", 0);
				lng = startIntent.getDoubleExtra("lng", 0);
				// If there is no "from" extra, fromSource is null, and the check below treats it
				// like any other source.
				fromSource = startIntent.getStringExtra("from");
				optionType = startIntent.getIntExtra("optype", 0);
			}
			// Requesting the window feature must come before setContentView, which the next line
			// calls.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.search_gmap);
			initMap();
			historyList = (ListView) this.findViewById(R.id.historylist);
			historyAdapter = new PhotoListAdapter(appContext, 2130903087,
					historyItems, uiHandler);
			historyList.setAdapter(historyAdapter);
			mapModeButton = (TextView) this.findViewById(R.id.changemode2);
			mapModeButton.setOnClickListener(mapModeClickListener);
			listModeButton = (TextView) this
					.findViewById(R.id.changemode);
			listModeButton.setOnClickListener(listModeClickListener);
			distanceLabel = (TextView) this
					.findViewById(R.id.appMainLabelCurDis);
			distanceLabel.setGravity(Gravity.CENTER_VERTICAL);
			distanceLabel.setTextSize(12f);
			distanceLabel.setPadding(0, 5, 0, 5);
			addressLabel = (TextView) this
					.findViewById(R.id.appMainOptionCurAddr);
			pinIcon = (ImageView) this.findViewById(R.id.mainmenu);
			clearIcon = (ImageView) this
					.findViewById(R.id.editSearchImgClear);
			searchEdit = (EditText) this
					.findViewById(R.id.editSearch);
			searchEdit.setHint(R.string.app_hint_find);
			searchPanel = (LinearLayout) this
					.findViewById(R.id.searchpanel);
			menuPanel = (LinearLayout) this
					.findViewById(R.id.mainmenupanel);
			filterPanel = (LinearLayout) this
					.findViewById(R.id.resultpanel);
			categoryPanel = (LinearLayout) this
					.findViewById(R.id.serverconfig);
			historyPanel = (LinearLayout) this
					.findViewById(R.id.searchallpanel);
			titleLabel = (TextView) this
					.findViewById(R.id.locatePanelLabelTitle);
			zoomInButton = (ImageButton) this
					.findViewById(R.id.zoomIn);
			zoomInButton.setOnClickListener(myLocationClickListener);
			zoomOutButton = (ImageButton) this
					.findViewById(R.id.zoomOut);
			zoomOutButton.setOnClickListener(zoomOutClickListener);
			myLocationButton = (ImageButton) this
					.findViewById(R.id.myLoc);
			myLocationButton.setOnClickListener(zoomInClickListener);
			addressLabel.setOnClickListener(addressClickListener);
			((ImageView) this.findViewById(R.id.filter))
					.setOnClickListener(new ClearResultsClickListener(
							this));
			pinIcon.setOnClickListener(clearSearchClickListener);
			clearIcon.setOnClickListener(pinClickListener);
			searchEdit
					.setOnEditorActionListener(new ConsumeEditorActionListener(
							this));
			searchEdit.setOnClickListener(new ShowHistoryClickListener(
					this));
			searchEdit.addTextChangedListener(searchTextWatcher);
			searchPanel.setOnClickListener(new HideViewClickListener(
					this));
			menuPanel
					.setOnClickListener(new HideKeyboardClickListener2(
							this));
			if ("SampleActivity_donotshow_searchhistory"
					.equals(fromSource)) {
				Message msg = uiHandler.obtainMessage(10003);
				uiHandler.sendMessage(msg);
			}
			// A coordinate of exactly 0 counts as missing, so this pin branch is skipped for a
			// place on the equator or prime meridian.
			if (optionType == 60600 && lat != 0 && lng != 0) {
				addressText = startIntent.getStringExtra("address");
				titleText = startIntent.getStringExtra("title");
				String key = startIntent.getStringExtra("placeguid");
				LatLng position = new LatLng(lat, lng);
				placeMarkers.clearMarkers();
				// The marker title falls back to the address when the title is null or empty; the
				// place key is passed with it.
				if (titleText != null
						&& !titleText.equalsIgnoreCase("")) {
					MarkerOptions options = new MarkerOptions()
							.position(position)
							.title(titleText)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.markerselectmap));
					placeMarkers
							.getOrAddMarker(map, options, key);
				} else {
					MarkerOptions options = new MarkerOptions()
							.position(position)
							.title(addressText)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.markerselectmap));
					placeMarkers
							.getOrAddMarker(map, options, key);
				}
				map.moveCamera(CameraUpdateFactory.newLatLng(position));
				map.moveCamera(CameraUpdateFactory.zoomTo(12));
				initSearchList();
			} else {
				int zl = 12;
				Message msg = null;
				Bundle bundle = null;
				TripleInt info = new TripleInt();
				// Saved values are microdegrees, with 0 or -1 meaning unset; e.g. 39904200 becomes
				// 39.9042, and a saved zoom of 0 or -1 falls back to 12.
				info = MapStatePrefs.loadMapState(appContext);
				if (info != null) {
					lat = info.first;
					lng = info.second;
					if (lat != 0 && lng != 0 && lat != -1 && lng != -1) {
						lat = lat / 1E6;
						lng = lng / 1E6;
					} else {
						lat = 0;
						lng = 0;
					}
					zl = info.third;
					if (zl == 0 || zl == -1) {
						zl = 12;
					}
				}
				// Fallback chain: saved state, then the tracker's location, then MapConstants
				// defaults with a toast.
				if (lat == 0 || lng == 0 || lat == -1 || lng == -1) {
					LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					LocationTracker providerLocationTracker = new LocationTracker(
							locationManager, this);
					Location loca = providerLocationTracker
							.getLocation2();
					if (loca != null) {
					lat = loca.getLatitude();
					lng = loca.getLongitude();
					}
				}
				Log.v("zoom/lat/lng", Integer.toString(zl) + "/"
						+ Double.toString(lat) + "/" + Double.toString(lng));
				if (lat == 0 || lng == 0 || lat == -1 || lng == -1) {
					Toast.makeText(this,
							getResources()
									.getString(R.string.position_ordinary),
							Toast.LENGTH_LONG).show();
					lat = MapConstants.defaultLatitude;
					lng = MapConstants.defaultLongitude;
				}
				// Message 10001 carries the start position and zoom; 10002 then carries the
				// position and the radius computed from the map.
				msg = uiHandler.obtainMessage(10001);
				bundle = msg.getData();
				bundle.putInt("LatE6", (int) (lat * 1E6));
				bundle.putInt("LngE6", (int) (lng * 1E6));
				bundle.putInt("zoomlevel", zl);
				uiHandler.sendMessage(msg);
				initSearchList();
				distance = computeRadius(map);
				msg = uiHandler.obtainMessage(10002);
				bundle = msg.getData();
				bundle.putInt("LatE6", (int) (lat * 1E6));
				bundle.putInt("LngE6", (int) (lng * 1E6));
				bundle.putInt("dis", distance);
				uiHandler.sendMessage(msg);
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
				df.setMaximumFractionDigits(1);
				distanceLabel.setText(getResources().getString(R.string.beacon_lab_distance)+ df.format(radiusMeters)+ getResources().getString(R.string.normal_distance));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			MobclickAgent.reportError(this, e);
		} catch (Exception e) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SearchGMapAct.this);
		switch (id) {
		case 2:
			// Id 2 builds a single-choice list preselected by MapVendor.getVendorId(); any id
			// other than 1 or 2 yields an empty dialog.
			builder.setSingleChoiceItems(R.array.app_map_names,
					MapVendor.getVendorId(),
					new NoOpDialogListener3(this));
			builder.setPositiveButton(
					" "
							+ getResources().getString(
									R.string.app_confirm),
					new StartNavigationListener(this));
			builder.setNegativeButton(getResources().getString(
					R.string.app_cancel), new DefaultChoiceListener(
					this));
			break;
		case 1:
			builder.setTitle(getResources().getString(
					R.string.app_filter_title));
			// The multi-choice list is given checkedFilters itself, the array that syncFilterState
			// and applyLoginFilter read.
			builder.setMultiChoiceItems(R.array.app_cates_list,
					checkedFilters, new CategoryChoiceListener(this));
			builder.setPositiveButton(
					" "
							+ getResources().getString(
									R.string.app_confirm),
					new CategoryConfirmListener(this));
			builder.setNegativeButton(
					" "
							+ getResources().getString(
									R.string.app_cancel),
					new CategoryCancelListener(this));
		default:
			break;
		}
		return builder.create();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		clearPendingUi();
		// findKey returns "" for an unknown marker, so the primary cache is tried first and the
		// secondary one only on a miss.
		String key = primaryMarkers.findKey(marker);
		if ("".equalsIgnoreCase(key)) {
			key = secondaryMarkers.findKey(marker);
		}
		// Markers found in neither cache, such as the pin in placeMarkers, open nothing.
		if (!"".equalsIgnoreCase(key)) {
			Intent intent = new Intent(SearchGMapAct.this,
					PlaceDetailAct.class);
			intent.putExtra("title", marker.getTitle());
			intent.putExtra("itemguid", key);
			startActivity(intent);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		clearPendingUi();
		marker.showInfoWindow();
		// Returning true consumes the click, so the map's default handling is skipped and the info
		// window is shown explicitly above.
		return true;
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		clearPendingUi();
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initMap();
		MobclickAgent.onResume(this);
	}

	public void openCloseMenu(View view) {
		// menuOpen tracks whether resultPanel is slid out; the keyboard is hidden on both open and
		// close.
		if (menuOpen == false) {
			menuOpen = true;
			MenuData.slideOut(appContext, resultPanel,
					resultCountLabel);
			MenuData.hideKeyboard(appContext, view);
		} else {
			menuOpen = false;
			MenuData.slideIn(appContext, resultPanel,
					resultCountLabel);
			MenuData.hideKeyboard(appContext, view);
		}
	}

	/**
	 * Closes the slide menu and opens the search history panel (message 10003).
	 */
	public void showSearchHistory() {
		// Slides the panel back only when it is out, so menuOpen and the panel stay in step before
		// the history message is posted.
		if (menuOpen) {
			menuOpen = false;
			MenuData.slideIn(appContext, resultPanel, resultCountLabel);
		}
		Message msg = uiHandler.obtainMessage(10003);
		uiHandler.sendMessage(msg);
	}
}
