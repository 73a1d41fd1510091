/*
 * Runs a map screen on the AMap 2D SDK. onCreate reads the launching intent's "optype" and picks
 * one start mode: a single place marker, a trip load, a footprint load, or the last saved camera.
 * It then wires the views to listener objects made in the constructor. Camera-finish, map-load and
 * touch events measure the visible region in microdegrees (degrees times 1,000,000, as ints) and
 * post it to mHandler as numbered messages, and the menu command methods post messages the same
 * way. Location updates come from a LocationManagerProxy that activate or StartLocation creates;
 * StopLocation, deactivate, onDestroy or the first non-null fix tears it down. On back, the centre
 * and zoom go to MapStatePrefs, and a waiting caller also gets the radius.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.VisibleRegion;
import com.lurencun.android.system.ActivityUtil;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import mapactivity.mappinboard.SampleActivity;
import app.mapmenu.MenuAdapter;
import app.mapmenu.MenuData;

/**
 * Serves as the map's LocationSource and as its listener for camera, load, marker, info-window,
 * drag and touch events. setUpMap registers the marker-click, camera, info-window, drag and
 * map-loaded listeners on mAMap.
 */
public class SearchAMapAct
  extends Activity
  implements AMapLocationListener, LocationSource, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMapTouchListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener
{
  /**
   * Monitor used only by EXECRunning. It is static, so every instance of this activity in the
   * process shares it, together with SEARCHING.
   */
  static final byte[] LOCK_SEARCH = new byte[0];
  /**
   * Nonzero means a PointMarkerTask search is marked as running. EXECRunning reads it together
   * with nearbySearchTask under LOCK_SEARCH and sets it to 1 before it starts a task.
   */
  static byte SEARCHING = 0;
  /**
   * Earth's equatorial radius in metres.
   */
  private static double EARTH_RADIUS = 6378137.0D;
  ImageView locationIconMap;
  private ImageView img_back;
  private ImageView img_back3;
  private ImageView img_back2;
  ImageView img_clear;
  private ImageView img_clear_m;
  LinearLayout mMapListLayout;
  ImageButton btn_search;
  LinearLayout mMapTypeLayout;
  private ImageView btn_map_type_icon;
  private ImageView btn_map_icon;
  ImageButton btn_zoomin;
  ImageButton btn_zoomout;
  EditText editAddress;
  EditText editAddress_m;
  LinearLayout ll_history;
  LinearLayout ll_suggest;
  LinearLayout ll_search;
  LinearLayout ll_result;
  LinearLayout ll_select;
  LinearLayout ll_exsit;
  LinearLayout ll_trip;
  LinearLayout ll_trip_bottom;
  View tipView;
  private ImageView locationIcon;
  private ImageView mEndPlaceNameClearImageView;
  TextView txt_title;
  ImageView txt_icon;
  TextView txt_search;
  ImageView img_search;
  TextView txt_map;
  ImageView img_map;
  MapView mAmapMapView;
  AMap mAMap;
  private LocationSource.OnLocationChangedListener mAMapLocationChangeCallback;
  private UiSettings mAMapSetting;
  private TextView txt_distance;
  private TextView maphintText;
  ListView mResultList;
  private ListView schoolPropertyListView;
  TextView propertyTitleActionbar;
  TextView propertyTitleActionbar2;
  RelativeLayout menuLayoutActionbar;
  private MenuAdapter schoolListAdapter;
  /**
   * Radius in kilometres written by CalcRadius. txt_distance shows it with at most one decimal,
   * and openSampleMap passes it as the "Radius" extra.
   */
  private double mStrCurrRadius;
  /**
   * Replaced in onCreate by the display width in pixels. editAddress_m gets this width minus 180
   * px.
   */
  int mScreenWidth = 180;
  /**
   * Initial checked states for the multi-choice list of dialog 1, one entry per list item; only
   * the first starts checked.
   */
  boolean[] mSelectCategoryD1Values = new boolean[] { true, false };
  boolean[] mSelectCategoryD2Values = new boolean[] { true, false };
  boolean mStartSearch = false;
  boolean mMapViewLoadFinished = false;
  boolean mSelectD1Checked = false;
  boolean mSelectD2Checked = false;
  boolean mIsSearching = false;
  /**
   * Camera last handled by onCameraChangeFinish. A finish whose target equals this one is skipped.
   * Null means none has been handled yet.
   */
  CameraPosition mCurrentCemera = null;
  String mLoginAccount = "";
  /**
   * Saved and restored under the key "m_iPage".
   */
  int mPlaceType = 1;
  LocationManagerProxy mLocationManager = null;
  PhotoListAdapter mHistoryviewAdapter = null;
  ArrayList items = null;
  ArrayList loadedPoints = new ArrayList();
  PointLoadTask pointLoadTask = null;
  String lastCmdType = "";
  String lastCatGuid = "";
  boolean showAllRequested = false;
  boolean hideAllRequested = false;
  boolean showMineRequested = false;
  boolean hideMineRequested = false;
  // The item toolbar that SearchAMapHandler toggles (50755); this layout has none, so they stay null.
  View anotherButton, pointButton, markItButton, addPhotoButton, checkinButton, howToButton, shareButton, addMapAreaButton, addDopamarButton, addCollectionButton, shareView, markerPanel;
  private ArrayList historyrecords = new ArrayList();
  PointMarkerTask nearbySearchTask = null;
  private TripMarkersTask tripLoadTask = null;
  private TripBoundsTask footprintLoadTask = null;
  String[] mCategoryNames = null;
  String mPlaceName = "";
  String mPlaceTypeName = "";
  /**
   * These four bounds are saved and restored under the "m_list_*" keys; the code shown assigns
   * them nowhere else.
   */
  int latbeforeE6 = 0;
  int lngbeforeE6 = 0;
  int latafterE6 = 0;
  int lngafterE6 = 0;
  /**
   * Set to "cat" by sendCategoryCommand and to "trip" or "footprint" by onCreate. showMapView
   * chooses which address field to show from it, and openSampleMap forwards it.
   */
  String mCurrentCmdType = "";
  String mCurrentCatGuid = "";
  /**
   * Current centre in degrees. Across onCreate a value of 0 stands for no position, and after the
   * saved state is read so does -1.
   */
  double mCurrentLat = 0.0D;
  double mCurrentLng = 0.0D;
  /**
   * Visible radius in whole metres from CalcRadius, 10000 until the first measurement.
   * onBackPressed returns it to a caller and onSaveInstanceState saves it.
   */
  int mDis = 10000;
  String FROM = "";
  String address = "";
  String mStrCurrAddress = "";
  String title = "";
  /**
   * Reassigned to this in onRestoreInstanceState.
   */
  Context mContext = this;
  int mOpType = 0;
  String objectguid = "";
  LinearLayout mAddressLayout = null;
  RelativeLayout mActionBar = null;
  public AMapLocationListener mAMapLocaltionCallback = null;
  TextView mTextViewQueries1 = null;
  String mAreaGuid = "-1";
  AddresseTextView txt_addr_start = null;
  AddresseTextView txt_addr_end = null;
  RelativeLayout mAddrPanelLayout = null;
  boolean menuOpen = false;
  MapSearchTask mapSearchTask = null;
  MapSearchTask keywordSearchTask = null;
  /**
   * Marker caches keyed by a guid string. onInfoWindowClick looks a marker up in
   * mPlacesmarkerCache first, then in mPlacesOriginalmarkerCache.
   */
  MarkerCache mPlacesmarkerCache = new MarkerCache();
  MarkerCache mPlacesExtraMarkerCache = new MarkerCache();
  private MarkerCache mPlacesSpareMarkerCache = new MarkerCache();
  MarkerCache mPlacesOriginalmarkerCache = new MarkerCache();
  /**
   * Built in the constructor. The follow-up work for camera moves, location fixes and menu
   * commands reaches it as numbered messages.
   */
  Handler mHandler;
  final TextWatcher mSearchBoxTextWatcher;
  final View.OnClickListener swapClick;
  final View.OnClickListener refreshClick;
  final View.OnClickListener mShowListClickListener;
  final View.OnClickListener mBackToMapClickListener;
  final View.OnClickListener mEndPlaceNameClearClickListener;
  final View.OnClickListener mAddrEndClickListener;
  final View.OnClickListener m_searchClickListener;
  final View.OnClickListener mMapTypeClickListener;
  final View.OnClickListener mMapListClickListener;
  View.OnClickListener mBackClickListener;
  final View.OnClickListener refreshClick2;
  final View.OnClickListener mLocationClickListener;
  final View.OnClickListener mSelectAddressD1ClickListener;
  final View.OnClickListener mResultListItemClickListener;
  final View.OnClickListener mSelectAddressD2addressshowdropdownClickListener;
  final View.OnClickListener refreshClick3;
  final View.OnClickListener mClearTextClickListener;
  
  /**
   * Builds the handler, the text watcher and every click listener before onCreate, because
   * onCreate attaches them to views by field. Each gets this activity as its argument. swapClick
   * and m_searchClickListener are two separate instances of the same class. mBackClickListener is
   * the only one that is not final.
   */
  public SearchAMapAct()
  {
    this.mHandler = new SearchAMapHandler(this);
    this.mSearchBoxTextWatcher = new SearchBoxTextWatcher(this);
    this.swapClick = new SwapSearchFieldClickListener(this);
    this.refreshClick = new RefreshClickListener(this);
    this.mShowListClickListener = new MenuToggleClickListener(this);
    this.mBackToMapClickListener = new ShowMainLayoutClickListener(this);
    this.mEndPlaceNameClearClickListener = new ReloadNoticeClickListener(this);
    this.mAddrEndClickListener = new ShowSelectionDialogClickListener(this);
    this.m_searchClickListener = new SwapSearchFieldClickListener(this);
    this.mMapTypeClickListener = new ShowOptionsDialogClickListener(this);
    this.mMapListClickListener = new MenuActionClickListener(this);
    this.mBackClickListener = new BackClickListener2(this);
    this.refreshClick2 = new RefreshClickListener2(this);
    this.mLocationClickListener = new LocationClickListener2(this);
    this.mSelectAddressD1ClickListener = new AddressClickListener(this);
    this.mResultListItemClickListener = new AreaItemClickListener(this);
    this.mSelectAddressD2addressshowdropdownClickListener = new AddressSuggestionClickListener(this);
    this.refreshClick3 = new HistoryDeleteClickListener(this);
    this.mClearTextClickListener = new ClearTextClickListener(this);
  }
  
  // Lets the listener classes of this package reach Activity.onBackPressed()
  static void superOnBackPressed(SearchAMapAct paramSearchAMapAct)
  {
    // The private target calls Activity.onBackPressed directly. This skips the override below: no
    // panels close, no camera state is saved and no result is set.
    paramSearchAMapAct.callSuperOnBackPressed();
  }
  
  /**
   * Returns the distance in whole metres from the camera target to the north-east corner of the
   * visible region, so the radius reaches the corners, not just the edges. It also stores the same
   * distance in kilometres in mStrCurrRadius. The map is read from mAMap.
   */
  private int CalcRadius(MapView paramMapView)
  {
    LatLngBounds localLatLngBounds = this.mAMap.getProjection().getVisibleRegion().latLngBounds;
    LatLng localLatLng1 = localLatLngBounds.northeast;
    LatLng localLatLng2 = localLatLngBounds.southwest;
    LatLng localLatLng3 = this.mAMap.getProjection().getVisibleRegion().nearLeft;
    int i = (int)(1000000.0D * localLatLng3.latitude);
    int j = (int)(1000000.0D * localLatLng3.longitude);
    LatLng localLatLng4 = this.mAMap.getCameraPosition().target;
    int k = (int)(1000000.0D * localLatLng4.latitude);
    int m = (int)(1000000.0D * localLatLng4.longitude);
    // calculateLineDistance returns float metres and the cast truncates. For example, 1500.7 m
    // gives n = 1500 and mStrCurrRadius = 1.5.
    int n = (int)AMapUtils.calculateLineDistance(localLatLng4, localLatLng1);
    this.mStrCurrRadius = (1.0D * n / 1000.0D);
    // A zero or negative distance is only logged. The caller still receives it, so mDis can become
    // 0.
    if (n <= 0) {
      Log.e("getRadius", "Dis <= 0;" + String.valueOf(n));
    }
    return n;
  }
  
  /**
   * Static bridge so that the package's listener and task classes can call the private CalcRadius.
   */
  static int calcRadiusOf(SearchAMapAct paramSearchAMapAct, MapView paramMapView)
  {
    return paramSearchAMapAct.CalcRadius(paramMapView);
  }
  
  /**
   * Builds one address row and tags it with its ContentValues, so the listeners can read the row's
   * data back through getTag. A tap on the title goes to the address-suggestion listener, and a
   * tap on the icon goes to refreshClick3. ConsumeTouchListener is set on the whole row.
   */
  private View CreateAddressItem(ContentValues paramContentValues)
  {
    LinearLayout localLinearLayout = (LinearLayout)View.inflate(this, 2130903094, null);
    AddresseTextView localAddresseTextView = (AddresseTextView)localLinearLayout.findViewById(2131099758);
    localAddresseTextView.setText(paramContentValues.getAsString("Title"));
    localAddresseTextView.setOnClickListener(this.mSelectAddressD2addressshowdropdownClickListener);
    ((ImageView)localLinearLayout.findViewById(2131099990)).setOnClickListener(this.refreshClick3);
    localLinearLayout.setOnTouchListener(new ConsumeTouchListener(this));
    localLinearLayout.setTag(paramContentValues);
    return localLinearLayout;
  }
  
  static View createAddressItemOf(SearchAMapAct paramSearchAMapAct, ContentValues paramContentValues)
  {
    return paramSearchAMapAct.CreateAddressItem(paramContentValues);
  }
  
  /**
   * Returns the MD5 digest of the bytes as lower-case hex. The digest object is local, so reset
   * only starts it from a clean state. A missing MD5 provider is logged and rethrown as an
   * unchecked RuntimeException.
   */
  private static String md5(byte[] paramArrayOfByte)
  {
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.reset();
      localMessageDigest.update(paramArrayOfByte);
      return bytesToHex(localMessageDigest.digest(), "");
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      Log.v("zo--------------------------------ra", "toMd5(): " + localNoSuchAlgorithmException);
      throw new RuntimeException(localNoSuchAlgorithmException);
    }
  }
  
  /**
   * Appends each byte in hex followed by the separator, the last byte included. The mask turns
   * negative bytes into 0..255, so byte -1 gives "ff". Integer.toHexString adds no padding, so
   * byte 0x0a gives "a" and the result length varies.
   */
  private static String bytesToHex(byte[] paramArrayOfByte, String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    for (byte b : paramArrayOfByte) {
      localStringBuilder.append(Integer.toHexString(b & 0xFF)).append(paramString);
    }
    return localStringBuilder.toString();
  }
  
  /**
   * Starts a PointMarkerTask with the six arguments packed into an Object[] in the same order. It
   * returns false without starting anything when a task marked as running began at most 10000 ms
   * ago; otherwise it returns true.
   */
  final boolean EXECRunning(int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString1, String paramString2)
  {
    boolean bool = false;
    long l = System.currentTimeMillis();
    synchronized (LOCK_SEARCH)
    {
      // A running search blocks a new one for 10 seconds, after that it is cancelled
      if ((SEARCHING != 0) && (this.nearbySearchTask != null))
      {
        // Boundary check with a worked case. A task started at time t blocks calls at t+4000 and
        // at exactly t+10000. A call at t+12000 falls through, cancels the old task with
        // interruption allowed, and replaces it.
        if (l - this.nearbySearchTask.startTime <= 10000L) {
          return bool;
        }
        this.nearbySearchTask.cancel(true);
      }
      // The flag is raised while the lock is held, before the new task exists. A second caller
      // that arrives in between finds nearbySearchTask still pointing at the old task.
      SEARCHING = 1;
    }
    this.nearbySearchTask = new PointMarkerTask(this);
    this.nearbySearchTask.execute(new Object[] { Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), Integer.valueOf(paramInt3), Integer.valueOf(paramInt4), paramString1, paramString2 });
    return true;
  }
  
  /**
   * Same row layout and tag as CreateAddressItem, but a tap on the title goes to
   * mSelectAddressD1ClickListener and no touch listener is set on the row.
   */
  final View CreateSelectAddressItem(ContentValues paramContentValues)
  {
    LinearLayout localLinearLayout = (LinearLayout)View.inflate(this, 2130903094, null);
    AddresseTextView localAddresseTextView = (AddresseTextView)localLinearLayout.findViewById(2131099758);
    localAddresseTextView.setText(paramContentValues.getAsString("Title"));
    localAddresseTextView.setOnClickListener(this.mSelectAddressD1ClickListener);
    ((ImageView)localLinearLayout.findViewById(2131099990)).setOnClickListener(this.refreshClick3);
    localLinearLayout.setTag(paramContentValues);
    return localLinearLayout;
  }
  
  /**
   * Static bridge to the String overload, which returns "" on any failure.
   */
  static String md5Of(String paramString)
  {
    return md5(paramString);
  }
  
  /**
   * Builds a result row that shows "PhotoDesc" and carries its ContentValues as the tag. A tap on
   * the text goes to mResultListItemClickListener.
   */
  private View CreatePhotoItem(ContentValues paramContentValues)
  {
    LinearLayout localLinearLayout = (LinearLayout)View.inflate(this, 2130903046, null);
    TextView localTextView = (TextView)localLinearLayout.findViewById(2131099758);
    localTextView.setText(paramContentValues.getAsString("PhotoDesc"));
    localTextView.setOnClickListener(this.mResultListItemClickListener);
    localLinearLayout.setTag(paramContentValues);
    return localLinearLayout;
  }
  
  static View createPhotoItemOf(SearchAMapAct paramSearchAMapAct, ContentValues paramContentValues)
  {
    return paramSearchAMapAct.CreatePhotoItem(paramContentValues);
  }
  
  /**
   * getBytes uses the platform default charset. Any exception leaves the result as "", including
   * the RuntimeException the byte overload throws when MD5 is missing.
   */
  private static String md5(String paramString)
  {
    String str = "";
    try
    {
      str = md5(paramString.getBytes());
    }
    catch (Exception localException) {}
    return str;
  }
  
  /**
   * Empty hook that runs first in onCameraChangeFinish and onInfoWindowClick.
   */
  private void beforeMapAction() {}
  
  /**
   * Runs once from onCreate, right after mAMap is first obtained. It must run before the map
   * loads, or onMapLoaded and the first camera events are missed.
   */
  private void setUpMap()
  {
    this.mAMap.setOnMarkerClickListener(this);
    this.mAMap.setOnCameraChangeListener(this);
    this.mAMap.setOnInfoWindowClickListener(this);
    this.mAMap.setOnMarkerDragListener(this);
    this.mAMap.setOnMapLoadedListener(this);
  }
  
  /**
   * Tears down location updates. It is safe to call more than once, because only a non-null proxy
   * is touched. Both callbacks and the proxy are nulled, so a later StartLocation or activate
   * builds a new proxy.
   */
  public void StopLocation()
  {
    this.mAMapLocationChangeCallback = null;
    if (this.mLocationManager != null)
    {
      this.mLocationManager.removeUpdates(this);
      this.mLocationManager.destory();
    }
    this.mAMapLocaltionCallback = null;
    this.mLocationManager = null;
  }
  
  /**
   * Switches the command type to "cat" and posts message 10020 carrying the category guid and that
   * type. mCurrentCatGuid is not updated here. ActivityUtil.show then displays a string resource.
   */
  public void sendCategoryCommand(String paramString)
  {
    this.mCurrentCmdType = "cat";
    Bundle localBundle = new Bundle();
    localBundle.putString("catguid", paramString);
    localBundle.putString("cmdtype", this.mCurrentCmdType);
    Message localMessage = this.mHandler.obtainMessage();
    localMessage.setData(localBundle);
    localMessage.what = 10020;
    this.mHandler.sendMessage(localMessage);
    ActivityUtil.show(this, getResources().getString(2131165335));
  }
  
  /**
   * LocationSource hook called by the map. Updates are requested only when no manager exists yet,
   * with a 5000 ms interval and a 10 m minimum distance. This activity is set as the callback
   * before the request.
   */
  @Override
  public void activate(LocationSource.OnLocationChangedListener paramOnLocationChangedListener)
  {
    this.mAMapLocationChangeCallback = paramOnLocationChangedListener;
    if (this.mLocationManager == null) {
      this.mAMapLocaltionCallback = this;
    }
    if (this.mLocationManager == null)
    {
      this.mLocationManager = LocationManagerProxy.getInstance(this);
      // Updates are requested from the "lbs" provider with the callback set just above. It is this
      // activity, so fixes arrive in onLocationChanged(AMapLocation).
      this.mLocationManager.requestLocationUpdates("lbs", 5000L, 10.0F, this.mAMapLocaltionCallback);
    }
  }
  
  /**
   * Same start-up as activate, minus storing the map's callback. A second call while a proxy
   * exists does nothing.
   */
  public void StartLocation()
  {
    if (this.mLocationManager == null) {
      this.mAMapLocaltionCallback = this;
    }
    if (this.mLocationManager == null)
    {
      this.mLocationManager = LocationManagerProxy.getInstance(this);
      if ((this.mLocationManager != null) && (this.mAMapLocaltionCallback != null)) {
        this.mLocationManager.requestLocationUpdates("lbs", 5000L, 10.0F, this.mAMapLocaltionCallback);
      }
    }
  }
  
  /**
   * Saves the camera (centre in E6 ints, zoom truncated, so 12.7 gives 12) through MapStatePrefs.
   * It then starts SampleActivity with the visible corners, centre, radius in km, command type,
   * category guid and menu item 10011, and finishes, so this screen leaves the back stack.
   */
  public void openSampleMap()
  {
    ActivityUtil.show(this, getResources().getString(2131165335));
    Intent localIntent = new Intent(this, SampleActivity.class);
    LatLng localLatLng1 = this.mAMap.getCameraPosition().target;
    // Degrees to E6 by truncation: 24.442833 becomes 24442833.
    int i = (int)(1000000.0D * localLatLng1.latitude);
    int j = (int)(1000000.0D * localLatLng1.longitude);
    LatLngBounds localLatLngBounds = this.mAMap.getProjection().getVisibleRegion().latLngBounds;
    LatLng localLatLng2 = localLatLngBounds.northeast;
    LatLng localLatLng3 = localLatLngBounds.southwest;
    int k = (int)(1000000.0D * localLatLng3.latitude);
    int m = (int)(1000000.0D * localLatLng3.longitude);
    int n = (int)(1000000.0D * localLatLng2.latitude);
    int i1 = (int)(1000000.0D * localLatLng2.longitude);
    this.mStrCurrAddress = "";
    int i2 = (int)this.mAMap.getCameraPosition().zoom;
    TripleInt localMapState = new TripleInt();
    localMapState.setFirst(i);
    localMapState.setSecond(j);
    localMapState.setThird(i2);
    MapStatePrefs.saveMapState(this.mContext, localMapState);
    // The "lt" extras carry the south-west corner and the "rt" extras the north-east corner;
    // onCameraChangeFinish and onMapLoaded use the same naming.
    localIntent.putExtra("ltLatE6", k);
    localIntent.putExtra("ltLngE6", m);
    localIntent.putExtra("rtLatE6", n);
    localIntent.putExtra("rtLngE6", i1);
    localIntent.putExtra("cpLatE6", i);
    localIntent.putExtra("cpLngE6", j);
    localIntent.putExtra("Radius", this.mStrCurrRadius);
    localIntent.putExtra("cmdtype", this.mCurrentCmdType);
    localIntent.putExtra("catguid", this.mCurrentCatGuid);
    localIntent.putExtra("menuitem", 10011);
    startActivity(localIntent);
    finish();
  }
  
  /**
   * Posts message 10009 to the handler, then displays a string resource. sendMapCommand,
   * sendFavCommand and sendRecentCommand follow the same pattern with 10010, 10031 and 10030.
   */
  public void sendNearbyCommand()
  {
    this.mHandler.sendMessage(this.mHandler.obtainMessage(10009));
    ActivityUtil.show(this, getResources().getString(2131165335));
  }
  
  /**
   * LocationSource hook called when the map no longer wants fixes. It performs the same teardown
   * as StopLocation.
   */
  @Override
  public void deactivate()
  {
    this.mAMapLocationChangeCallback = null;
    if (this.mLocationManager != null)
    {
      this.mLocationManager.removeUpdates(this);
      this.mLocationManager.destory();
    }
    this.mAMapLocaltionCallback = null;
    this.mLocationManager = null;
  }
  
  public void sendMapCommand()
  {
    this.mHandler.sendMessage(this.mHandler.obtainMessage(10010));
    ActivityUtil.show(this, getResources().getString(2131165335));
  }
  
  public void sendFavCommand()
  {
    this.mHandler.sendMessage(this.mHandler.obtainMessage(10031));
    ActivityUtil.show(this, getResources().getString(2131165335));
  }
  
  public void sendRecentCommand()
  {
    this.mHandler.sendMessage(this.mHandler.obtainMessage(10030));
    ActivityUtil.show(this, getResources().getString(2131165335));
  }
  
  /**
   * Thin aliases for the nearby and map commands.
   */
  public void toNearby()
  {
    sendNearbyCommand();
  }
  
  public void toMap()
  {
    sendMapCommand();
  }
  
  /**
   * Needs the content view already set, because it looks its views up by id. The shared MenuData
   * list is loaded only while empty, so later screens reuse it. Every onCreate branch ends by
   * calling this.
   */
  protected void initMenu()
  {
    this.schoolPropertyListView = ((ListView)findViewById(2131099700));
    this.menuLayoutActionbar = ((RelativeLayout)findViewById(2131099701));
    this.propertyTitleActionbar = ((TextView)findViewById(2131099805));
    this.propertyTitleActionbar2 = ((TextView)findViewById(2131099880));
    this.schoolListAdapter = new MenuAdapter(this, MenuData.menuData.size() == 0 ? MenuData.loadMenuData(this) : MenuData.menuData);
    this.schoolPropertyListView.setAdapter(this.schoolListAdapter);
    this.menuLayoutActionbar.setOnTouchListener(new LocationTrackingCallback(this));
    this.schoolPropertyListView.setOnItemClickListener(new MenuItemClickListener(this));
  }
  
  /**
   * Returns from the list to the map, mostly mirroring showListView. In "trip" mode only the end
   * field is touched (hidden); in every other mode the start field is shown. The zoom buttons stay
   * as they were.
   */
  public void showMapView()
  {
    this.mAmapMapView.setVisibility(View.VISIBLE);
    this.mMapListLayout.setVisibility(View.VISIBLE);
    this.mResultList.setVisibility(View.INVISIBLE);
    this.txt_map.setVisibility(View.GONE);
    this.img_map.setVisibility(View.GONE);
    this.txt_title.setVisibility(View.VISIBLE);
    this.txt_icon.setVisibility(View.VISIBLE);
    this.txt_search.setVisibility(View.VISIBLE);
    this.img_search.setVisibility(View.VISIBLE);
    this.mActionBar.setVisibility(View.VISIBLE);
    this.mMapTypeLayout.setVisibility(View.VISIBLE);
    this.mMapListLayout.setVisibility(View.VISIBLE);
    if (!this.mCurrentCmdType.equalsIgnoreCase("trip")) {
      this.txt_addr_start.setVisibility(View.VISIBLE);
    } else {
      this.txt_addr_end.setVisibility(View.GONE);
    }
    this.mAddrPanelLayout.setVisibility(View.VISIBLE);
    this.mMapTypeLayout.setVisibility(View.VISIBLE);
  }
  
  /**
   * Hides the map and its controls and shows mResultList with the back-to-map text and icon. In
   * list mode onBackPressed sees txt_map visible and returns to the map instead of leaving.
   */
  public void showListView()
  {
    this.mAmapMapView.setVisibility(View.INVISIBLE);
    this.btn_zoomout.setVisibility(View.INVISIBLE);
    this.btn_zoomin.setVisibility(View.INVISIBLE);
    this.mMapListLayout.setVisibility(View.INVISIBLE);
    this.mResultList.setVisibility(View.VISIBLE);
    this.txt_map.setVisibility(View.VISIBLE);
    this.img_map.setVisibility(View.VISIBLE);
    this.txt_title.setVisibility(View.GONE);
    this.txt_icon.setVisibility(View.GONE);
    this.txt_search.setVisibility(View.GONE);
    this.img_search.setVisibility(View.GONE);
    this.mActionBar.setVisibility(View.GONE);
    this.mMapTypeLayout.setVisibility(View.GONE);
    this.mMapListLayout.setVisibility(View.GONE);
    this.txt_addr_start.setVisibility(View.GONE);
    this.txt_addr_end.setVisibility(View.GONE);
    this.mAddrPanelLayout.setVisibility(View.GONE);
    this.mMapTypeLayout.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Handles back in priority order. First, an open suggestion or history panel closes. Next, an
   * open menu slides back. Next, list mode returns to the map through txt_map. Only then is the
   * camera saved and the activity closed.
   */
  @Override
  public void onBackPressed()
  {
    if ((this.ll_suggest.getVisibility() != View.VISIBLE) && (this.ll_history.getVisibility() != View.VISIBLE))
    {
      if (this.menuOpen)
      {
        this.menuOpen = false;
        MenuData.slideIn(this.mContext, this.menuLayoutActionbar, this.propertyTitleActionbar);
        MenuData.hideKeyboard(this.mContext, getCurrentFocus());
      }
      else if (this.txt_map.getVisibility() == View.VISIBLE)
      {
        this.txt_map.performClick();
      }
      else
      {
        // Camera saved as E6 centre plus whole zoom, the same format onCreate's default branch
        // reads back.
        LatLng localLatLng = this.mAMap.getCameraPosition().target;
        int i = (int)(1000000.0D * localLatLng.latitude);
        int j = (int)(1000000.0D * localLatLng.longitude);
        int k = (int)this.mAMap.getCameraPosition().zoom;
        TripleInt localMapState = new TripleInt();
        localMapState.setFirst(i);
        localMapState.setSecond(j);
        localMapState.setThird(k);
        MapStatePrefs.saveMapState(this.mContext, localMapState);
        // Opened for a result (a location pick): the centre and the search radius in metres go back.
        if (getCallingActivity() != null)
        {
          Intent localIntent = new Intent();
          localIntent.putExtra("lat", localLatLng.latitude);
          localIntent.putExtra("lng", localLatLng.longitude);
          localIntent.putExtra("dis", (double)this.mDis);
          localIntent.putExtra("distance", (double)this.mDis);
          // -1 is Activity.RESULT_OK.
          setResult(-1, localIntent);
        }
        super.onBackPressed();
      }
    }
    else
    {
      // Closing the panels does not leave the screen; a later back press goes on to the menu, list
      // or exit checks.
      this.ll_suggest.setVisibility(View.GONE);
      this.ll_history.setVisibility(View.GONE);
      if (this.mAddressLayout != null) {
        this.mAddressLayout.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public void onCameraChange(CameraPosition paramCameraPosition) {}
  
  /**
   * Only a change of target counts, compared as exact doubles, so a zoom at the same centre posts
   * nothing. On a change it recomputes mDis and the radius label, posts message 10002 with the
   * corners and "dis", and only then records the camera.
   */
  @Override
  public void onCameraChangeFinish(CameraPosition paramCameraPosition)
  {
    beforeMapAction();
    if ((this.mCurrentCemera == null) || (paramCameraPosition.target.latitude != this.mCurrentCemera.target.latitude) || (paramCameraPosition.target.longitude != this.mCurrentCemera.target.longitude))
    {
      VisibleRegion localVisibleRegion = this.mAMap.getProjection().getVisibleRegion();
      int i = (int)(1000000.0D * localVisibleRegion.latLngBounds.southwest.latitude);
      int j = (int)(1000000.0D * localVisibleRegion.latLngBounds.southwest.longitude);
      int k = (int)(1000000.0D * localVisibleRegion.latLngBounds.northeast.latitude);
      int m = (int)(1000000.0D * localVisibleRegion.latLngBounds.northeast.longitude);
      this.mDis = CalcRadius(this.mAmapMapView);
      // Default-locale number format capped at one fraction digit, so a radius of 3.456 km shows
      // as "3.5". The label is a prefix string, the number, then a suffix string.
      DecimalFormat localDecimalFormat = (DecimalFormat)NumberFormat.getInstance();
      localDecimalFormat.setMaximumFractionDigits(1);
      this.txt_distance.setText(getResources().getString(2131165348) + localDecimalFormat.format(this.mStrCurrRadius) + getResources().getString(2131165349));
      LatLng localLatLng = this.mAMap.getCameraPosition().target;
      Message localMessage = this.mHandler.obtainMessage(10002);
      Bundle localBundle = localMessage.getData();
      localBundle.putInt("ltLatE6", i);
      localBundle.putInt("ltLngE6", j);
      localBundle.putInt("rtLatE6", k);
      localBundle.putInt("rtLngE6", m);
      localBundle.putInt("dis", this.mDis);
      this.mHandler.sendMessage(localMessage);
      this.mCurrentCemera = paramCameraPosition;
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Restores the saved fields before the intent and layout are read. The framework calls
    // onRestoreInstanceState again after onStart with the same bundle.
    if (paramBundle != null) {
      onRestoreInstanceState(paramBundle);
    }
    try
    {
      this.mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
      this.mCategoryNames = getResources().getStringArray(2131427328);
      Intent localIntent = getIntent();
      if (localIntent != null)
      {
        this.mCurrentLat = localIntent.getDoubleExtra("lat", 0.0D);
        this.mCurrentLng = localIntent.getDoubleExtra("lng", 0.0D);
        // When the intent gives exactly 0,0, a fixed fallback coordinate pair is used. From that
        // point the single-place branch's nonzero check passes.
        if ((this.mCurrentLat == 0.0D) && (this.mCurrentLng == 0.0D))
        {
          this.mCurrentLat = 24.442833D;
          this.mCurrentLng = 118.071331D;
        }
        this.FROM = localIntent.getStringExtra("from");
        this.mOpType = localIntent.getIntExtra("optype", 0);
        this.objectguid = localIntent.getStringExtra("objectguid");
        if (this.objectguid == null) {
          this.objectguid = "";
        }
      }
      // Must come before setContentView, or the framework throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(2130903070);
      this.mAmapMapView = ((MapView)findViewById(2131099815));
      if (this.mAmapMapView != null)
      {
        // The MapView needs its own onCreate with the saved bundle before getMap. It pairs with
        // the onSaveInstanceState forwarding below.
        this.mAmapMapView.onCreate(paramBundle);
        if (this.mAMap == null)
        {
          this.mAMap = this.mAmapMapView.getMap();
          setUpMap();
          this.mAMapSetting = this.mAMap.getUiSettings();
          this.mAMapSetting.setScaleControlsEnabled(true);
          this.mAMapSetting.setZoomControlsEnabled(true);
          this.mAMapSetting.setCompassEnabled(false);
          this.mAMapSetting.setMyLocationButtonEnabled(false);
          this.mAMapSetting.setAllGesturesEnabled(true);
        }
        this.txt_addr_start = ((AddresseTextView)findViewById(2131099890));
        if (this.txt_addr_start != null) {
          this.txt_addr_start.setOnClickListener(this.m_searchClickListener);
        }
        this.txt_addr_end = ((AddresseTextView)findViewById(2131099891));
        if (this.txt_addr_end != null) {
          this.txt_addr_end.setOnClickListener(this.mAddrEndClickListener);
        }
        this.mAddrPanelLayout = ((RelativeLayout)findViewById(2131099877));
        if (this.mAddrPanelLayout != null) {}
        this.mEndPlaceNameClearImageView = ((ImageView)findViewById(2131099878));
        if (this.mEndPlaceNameClearImageView != null) {
          this.mEndPlaceNameClearImageView.setOnClickListener(this.mEndPlaceNameClearClickListener);
        }
        this.locationIcon = ((ImageView)findViewById(2131099879));
        if (this.locationIcon != null) {
          this.locationIcon.setOnClickListener(this.mLocationClickListener);
        }
        this.mResultList = ((ListView)findViewById(2131099788));
        this.mHistoryviewAdapter = new PhotoListAdapter(this.mContext, 2130903087, this.historyrecords, this.mHandler);
        this.mResultList.setAdapter(this.mHistoryviewAdapter);
        this.mActionBar = ((RelativeLayout)findViewById(2131099882));
        this.mAddressLayout = ((LinearLayout)findViewById(2131099797));
        this.txt_title = ((TextView)findViewById(2131099808));
        if (this.txt_title != null) {
          this.txt_title.setOnClickListener(this.mShowListClickListener);
        }
        this.txt_icon = ((ImageView)findViewById(2131099873));
        if (this.txt_icon != null) {
          this.txt_icon.setOnClickListener(this.mShowListClickListener);
        }
        this.txt_search = ((TextView)findViewById(2131099875));
        if (this.txt_search != null) {
          this.txt_search.setOnClickListener(this.m_searchClickListener);
        }
        this.img_search = ((ImageView)findViewById(2131099874));
        if (this.img_search != null) {
          this.img_search.setOnClickListener(this.m_searchClickListener);
        }
        this.txt_map = ((TextView)findViewById(2131099809));
        if (this.txt_map != null) {
          this.txt_map.setOnClickListener(this.mBackToMapClickListener);
        }
        this.img_map = ((ImageView)findViewById(2131099876));
        if (this.img_map != null) {
          this.img_map.setOnClickListener(this.mBackToMapClickListener);
        }
        this.txt_distance = ((TextView)findViewById(2131099806));
        this.txt_distance.setGravity(Gravity.CENTER_VERTICAL);
        this.txt_distance.setTextSize(12.0F);
        this.txt_distance.setPadding(0, 5, 0, 5);
        this.locationIconMap = ((ImageView)findViewById(2131099872));
        this.maphintText = ((TextView)findViewById(2131099814));
        // The tip view is added inside the MapView, pinned to the bottom, and starts hidden.
        // onTouch hides it again on any map touch.
        this.tipView = View.inflate(this, 2130903084, null);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.gravity = Gravity.BOTTOM;
        this.mAmapMapView.addView(this.tipView, localLayoutParams);
        this.tipView.setVisibility(View.GONE);
        this.img_back = ((ImageView)findViewById(2131099798));
        this.img_back2 = ((ImageView)findViewById(2131099884));
        this.img_back3 = ((ImageView)findViewById(2131099899));
        this.img_clear = ((ImageView)findViewById(2131099771));
        this.img_clear_m = ((ImageView)findViewById(2131099889));
        this.editAddress = ((EditText)findViewById(2131099770));
        this.editAddress.setHint(2131165372);
        this.editAddress.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        // Width left for editAddress_m after three 60 px slots; a 720 px screen gives 540 px.
        int i = this.mScreenWidth - 60 - 60 - 60;
        new LinearLayout.LayoutParams(50, 30);
        this.editAddress_m = ((EditText)findViewById(2131099887));
        if (this.editAddress_m != null)
        {
          this.editAddress_m.setHint(2131165372);
          this.editAddress_m.getLayoutParams().width = i;
          this.editAddress_m.setOnFocusChangeListener(new InputFocusChangeListener(this));
        }
        this.ll_history = ((LinearLayout)findViewById(2131099772));
        this.ll_suggest = ((LinearLayout)findViewById(2131099776));
        this.ll_search = ((LinearLayout)findViewById(2131099775));
        this.ll_result = ((LinearLayout)findViewById(2131099781));
        this.ll_select = ((LinearLayout)findViewById(2131099784));
        this.ll_exsit = ((LinearLayout)findViewById(2131099782));
        this.mTextViewQueries1 = ((TextView)findViewById(2131099783));
        this.ll_trip = ((LinearLayout)findViewById(2131099900));
        this.ll_trip_bottom = ((LinearLayout)findViewById(2131099897));
        this.btn_search = ((ImageButton)findViewById(2131099892));
        this.btn_search.setOnClickListener(this.m_searchClickListener);
        this.mMapTypeLayout = ((LinearLayout)findViewById(2131099894));
        if (this.mMapTypeLayout != null) {
          this.mMapTypeLayout.setOnClickListener(this.mMapTypeClickListener);
        }
        this.btn_map_type_icon = ((ImageView)findViewById(2131099895));
        if (this.btn_map_type_icon != null) {
          this.btn_map_type_icon.setOnClickListener(this.mMapTypeClickListener);
        }
        this.mMapListLayout = ((LinearLayout)findViewById(2131099810));
        if (this.mMapListLayout != null) {
          this.mMapListLayout.setOnClickListener(this.mMapListClickListener);
        }
        this.btn_map_icon = ((ImageView)findViewById(2131099893));
        if (this.btn_map_icon != null) {
          this.btn_map_icon.setOnClickListener(this.mMapListClickListener);
        }
        this.btn_zoomin = ((ImageButton)findViewById(2131099811));
        this.btn_zoomin.setVisibility(View.INVISIBLE);
        this.btn_zoomout = ((ImageButton)findViewById(2131099812));
        this.btn_zoomout.setVisibility(View.INVISIBLE);
        this.maphintText.setOnClickListener(this.mLocationClickListener);
        this.locationIconMap.setOnClickListener(this.mLocationClickListener);
        ((ImageView)findViewById(2131099813)).setOnClickListener(new AddMapAreaClickListener(this));
        if (this.img_back != null) {
          this.img_back.setOnClickListener(this.mBackClickListener);
        }
        if (this.img_back2 != null) {
          this.img_back2.setOnClickListener(this.mBackClickListener);
        }
        if (this.img_back3 != null) {
          this.img_back3.setOnClickListener(this.mBackClickListener);
        }
        this.img_clear.setOnClickListener(this.mClearTextClickListener);
        this.img_clear_m.setOnClickListener(this.mClearTextClickListener);
        this.editAddress.setOnEditorActionListener(new SearchEditorActionConsumer(this));
        this.editAddress.setOnClickListener(new RetryClickListener(this));
        this.editAddress.addTextChangedListener(this.mSearchBoxTextWatcher);
        this.editAddress_m.setOnEditorActionListener(new MapEditorActionConsumer(this));
        this.editAddress_m.setOnClickListener(new RefreshClickListener2(this));
        this.editAddress_m.addTextChangedListener(this.mSearchBoxTextWatcher);
        this.ll_history.setOnClickListener(new HidePanelsClickListener(this));
        this.ll_suggest.setOnClickListener(new HideSuggestionsClickListener(this));
        this.ll_exsit.setOnClickListener(new HideResultsClickListener(this));
        this.ll_select.setOnClickListener(new DismissKeyboardClickListener(this));
        this.ll_trip.setOnClickListener(new HideTripPanelClickListener(this));
        // This "from" value makes onCreate post message 10003 before the mode is chosen.
        if ("SampleActivity_donotshow_searchhistory".equals(this.FROM))
        {
          Message localMessage1 = this.mHandler.obtainMessage(10003);
          this.mHandler.sendMessage(localMessage1);
        }
        // Single-place mode (60600). One non-draggable marker keyed by "placeguid" is titled with
        // the title and address on two lines, opens its info window and is centred at zoom 12.
        if ((this.mOpType == 60600) && (this.mCurrentLat != 0.0D) && (this.mCurrentLng != 0.0D))
        {
          this.address = localIntent.getStringExtra("address");
          this.title = localIntent.getStringExtra("title");
          String str1 = localIntent.getStringExtra("placeguid");
          LatLng localLatLng1 = new LatLng(this.mCurrentLat, this.mCurrentLng);
          String str2 = this.title + "\n" + this.address;
          MarkerOptions localMarkerOptions = new MarkerOptions().position(localLatLng1).title(str2).draggable(false).icon(BitmapDescriptorFactory.fromResource(2130837740));
          // getOrAddMarker keys the marker by the place guid; onInfoWindowClick uses that key as
          // "itemguid".
          this.mPlacesmarkerCache.getOrAddMarker(this.mAMap, localMarkerOptions, str1).showInfoWindow();
          this.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng1, 12.0F));
          this.mAmapMapView.invalidate();
          initMenu();
        }
        else if (this.mOpType == 60602)
        {
          // Footprint mode (60602). A logged-in user's id is kept in mLoginAccount. The place guid
          // also becomes objectguid.
          GlobalCache localGlobalCache1 = (GlobalCache)getApplication();
          if (localGlobalCache1.isLoggedIn()) {
            this.mLoginAccount = localGlobalCache1.getUserId();
          }
          String str3 = this.objectguid = localIntent.getStringExtra("placeguid");
          this.mCurrentCmdType = "footprint";
          // A new TripBoundsTask starts only when none exists or the last one has FINISHED, so a
          // running load is never doubled. "500" is passed as its second argument.
          if ((this.footprintLoadTask == null) || (this.footprintLoadTask.getStatus() == AsyncTask.Status.FINISHED))
          {
            this.footprintLoadTask = new TripBoundsTask(this);
            this.footprintLoadTask.execute(new String[] { str3, "500" });
          }
          // Fetched again by the same ids as above. The start field is hidden and the end field
          // shown, the state showMapView keeps for non-"trip" modes only on the start side.
          this.txt_addr_start = ((AddresseTextView)findViewById(2131099890));
          if (this.txt_addr_start != null) {
            this.txt_addr_start.setVisibility(View.GONE);
          }
          this.txt_addr_end = ((AddresseTextView)findViewById(2131099891));
          if (this.txt_addr_end != null) {
            this.txt_addr_end.setVisibility(View.VISIBLE);
          }
          initMenu();
        }
        else if (this.mOpType == 60601)
        {
          // Trip mode (60601). It follows the footprint steps with "trip" as the command type and
          // a TripMarkersTask that takes only the guid.
          GlobalCache localGlobalCache2 = (GlobalCache)getApplication();
          if (localGlobalCache2.isLoggedIn()) {
            this.mLoginAccount = localGlobalCache2.getUserId();
          }
          String str4 = this.objectguid = localIntent.getStringExtra("placeguid");
          this.mCurrentCmdType = "trip";
          if ((this.tripLoadTask == null) || (this.tripLoadTask.getStatus() == AsyncTask.Status.FINISHED))
          {
            this.tripLoadTask = new TripMarkersTask(this);
            this.tripLoadTask.execute(new String[] { str4 });
          }
          this.txt_addr_start = ((AddresseTextView)findViewById(2131099890));
          if (this.txt_addr_start != null) {
            this.txt_addr_start.setVisibility(View.GONE);
          }
          this.txt_addr_end = ((AddresseTextView)findViewById(2131099891));
          if (this.txt_addr_end != null) {
            this.txt_addr_end.setVisibility(View.VISIBLE);
          }
          initMenu();
        }
        else
        {
          // Default mode starts at zoom 8. Saved state holds E6 ints, and 0 or -1 means nothing
          // saved. For example, a stored 24442833 becomes 24.442833 degrees, while 0 falls back to
          // MapConstants defaults. A stored zoom of 0 or -1 also reverts to 8.
          int j = 8;
          new TripleInt();
          TripleInt localMapState = MapStatePrefs.loadMapState(this.mContext);
          if (localMapState != null)
          {
            this.mCurrentLat = localMapState.first;
            this.mCurrentLng = localMapState.second;
            if ((this.mCurrentLat != 0.0D) && (this.mCurrentLng != 0.0D) && (this.mCurrentLat != -1.0D) && (this.mCurrentLng != -1.0D))
            {
              this.mCurrentLat /= 1000000.0D;
              this.mCurrentLng /= 1000000.0D;
            }
            else
            {
              this.mCurrentLat = MapConstants.defaultLatitude;
              this.mCurrentLng = MapConstants.defaultLongitude;
            }
            j = localMapState.third;
            if ((j == 0) || (j == -1)) {
              j = 8;
            }
          }
          // With no usable centre yet, LocationTracker's getLocation2 supplies a device fix from
          // the system LocationManager.
          if ((this.mCurrentLat == 0.0D) || (this.mCurrentLng == 0.0D) || (this.mCurrentLat == -1.0D) || (this.mCurrentLng == -1.0D))
          {
            LocationManager localLocationManager = (LocationManager)getSystemService("location");
            Location localLocation = new LocationTracker(localLocationManager, this).getLocation2();
            this.mCurrentLat = localLocation.getLatitude();
            this.mCurrentLng = localLocation.getLongitude();
          }
          Log.v("zoom/lat/lng", Integer.toString(j) + "/" + Double.toString(this.mCurrentLat) + "/" + Double.toString(this.mCurrentLng));
          // A usable centre posts message 10001 with the E6 centre and zoom. Otherwise a long
          // toast is shown and the defaults are used. The camera moves in both cases.
          if ((this.mCurrentLat != 0.0D) && (this.mCurrentLng != 0.0D) && (this.mCurrentLat != -1.0D) && (this.mCurrentLng != -1.0D))
          {
            Message localMessage2 = this.mHandler.obtainMessage(10001);
            Bundle localBundle = localMessage2.getData();
            localBundle.putInt("LatE6", (int)(1000000.0D * this.mCurrentLat));
            localBundle.putInt("LngE6", (int)(1000000.0D * this.mCurrentLng));
            localBundle.putInt("zoomlevel", j);
            this.mHandler.sendMessage(localMessage2);
          }
          else
          {
            Toast.makeText(this, getResources().getString(2131165347), 1).show();
            this.mCurrentLat = MapConstants.defaultLatitude;
            this.mCurrentLng = MapConstants.defaultLongitude;
          }
          LatLng localLatLng2 = new LatLng(this.mCurrentLat, this.mCurrentLng);
          this.mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(localLatLng2, j));
          initMenu();
          LatLngBounds localLatLngBounds = this.mAMap.getProjection().getVisibleRegion().latLngBounds;
          LatLng localLatLng3 = localLatLngBounds.northeast;
          LatLng localLatLng4 = localLatLngBounds.southwest;
          int k = (int)(1000000.0D * localLatLng4.latitude);
          int m = (int)(1000000.0D * localLatLng4.longitude);
          int n = (int)(1000000.0D * localLatLng3.latitude);
          int i1 = (int)(1000000.0D * localLatLng3.longitude);
        }
      }
    }
    catch (NullPointerException localNullPointerException)
    {
      // A NullPointerException anywhere in setup is logged and reported to the analytics agent.
      // Any other exception is dropped silently. Setup stops at the throwing line, so later views
      // stay unwired.
      Log.e("", localNullPointerException.toString());
      MobclickAgent.reportError(this, localNullPointerException);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Dialog 1 is a multi-choice list over the same array resource as mCategoryNames, with
   * mSelectCategoryD1Values as its states. Dialog 2 is a single-choice list preselected at
   * MapVendor.getVendorId(). Any other id yields an empty dialog.
   */
  @Override
  protected Dialog onCreateDialog(int paramInt)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    switch (paramInt)
    {
    case 1: 
      localBuilder.setTitle(getResources().getString(2131165343));
      localBuilder.setMultiChoiceItems(2131427328, this.mSelectCategoryD1Values, new TripOptionChoiceListener(this));
      localBuilder.setPositiveButton(" " + getResources().getString(2131165321), new ConfirmSelectionClickListener(this));
      localBuilder.setNegativeButton(" " + getResources().getString(2131165322), new ResetChoicesClickListener(this));
      break;
    case 2: 
      localBuilder.setSingleChoiceItems(2131427329, MapVendor.getVendorId(), new NoopDialogClickListener(this));
      localBuilder.setPositiveButton(" " + getResources().getString(2131165321), new ConfirmRouteClickListener(this));
      localBuilder.setNegativeButton(getResources().getString(2131165322), new DismissChoiceClickListener(this));
      break;
    default: 
      break;
    }
    return localBuilder.create();
  }
  
  @Override
  protected void onDestroy()
  {
    // Location updates stop before the activity is destroyed; the MapView is released after
    // super.onDestroy.
    StopLocation();
    super.onDestroy();
    this.mAmapMapView.onDestroy();
  }
  
  @Override
  public void onInfoWindowClick(Marker marker)
  {
    beforeMapAction();
    // findKeyByMarker returns "" for a marker it does not hold, so both caches are tried. A marker
    // found in neither opens nothing.
    String str = this.mPlacesmarkerCache.findKeyByMarker(marker);
    if ("".equalsIgnoreCase(str)) {
      str = this.mPlacesOriginalmarkerCache.findKeyByMarker(marker);
    }
    if (!"".equalsIgnoreCase(str))
    {
      // Opens PlaceDetailAct with the marker title and its cache key as "itemguid".
      Intent localIntent = new Intent(this, PlaceDetailAct.class);
      localIntent.putExtra("title", marker.getTitle());
      localIntent.putExtra("itemguid", str);
      startActivity(localIntent);
    }
  }
  
  @Override
  public void onLocationChanged(Location paramLocation) {}
  
  @Override
  public void onLocationChanged(AMapLocation paramAMapLocation)
  {
    if (paramAMapLocation != null)
    {
      this.mCurrentLat = paramAMapLocation.getLatitude();
      this.mCurrentLng = paramAMapLocation.getLongitude();
      StopLocation();
      if ((this.mCurrentLat != 0.0D) && (this.mCurrentLng != 0.0D))
      {
        this.ll_result.removeAllViews();
        this.ll_suggest.setVisibility(View.GONE);
        Message localMessage = this.mHandler.obtainMessage(10001);
        Bundle localBundle = localMessage.getData();
        localBundle.putInt("LatE6", (int)(1000000.0D * this.mCurrentLat));
        localBundle.putInt("LngE6", (int)(1000000.0D * this.mCurrentLng));
        localBundle.putInt("zoomlevel", 12);
        this.mHandler.sendMessage(localMessage);
        ((InputMethodManager)getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
      }
      else
      {
        Toast.makeText(this, getResources().getString(2131165347), 1).show();
      }
    }
  }
  
  @Override
  public void onMapLoaded()
  {
    LatLngBounds localLatLngBounds = this.mAMap.getProjection().getVisibleRegion().latLngBounds;
    LatLng localLatLng1 = localLatLngBounds.northeast;
    LatLng localLatLng2 = localLatLngBounds.southwest;
    int i = (int)(1000000.0D * localLatLng2.latitude);
    int j = (int)(1000000.0D * localLatLng2.longitude);
    int k = (int)(1000000.0D * localLatLng1.latitude);
    int m = (int)(1000000.0D * localLatLng1.longitude);
    this.mDis = CalcRadius(this.mAmapMapView);
    Message localMessage = this.mHandler.obtainMessage(10002);
    Bundle localBundle = localMessage.getData();
    localBundle.putInt("ltLatE6", i);
    localBundle.putInt("ltLngE6", j);
    localBundle.putInt("rtLatE6", k);
    localBundle.putInt("rtLngE6", m);
    this.mHandler.sendMessage(localMessage);
    DecimalFormat localDecimalFormat = (DecimalFormat)NumberFormat.getInstance();
    localDecimalFormat.setMaximumFractionDigits(1);
    String str = localDecimalFormat.format(this.mStrCurrRadius);
    this.txt_distance.setText(getResources().getString(2131165348) + str + getResources().getString(2131165349));
  }
  
  @Override
  public boolean onMarkerClick(Marker paramMarker)
  {
    // Returning true consumes the click, so the SDK's default marker handling is skipped and only
    // the info window opens.
    paramMarker.showInfoWindow();
    return true;
  }
  
  @Override
  public void onMarkerDrag(Marker paramMarker) {}
  
  @Override
  public void onMarkerDragEnd(Marker paramMarker) {}
  
  @Override
  public void onMarkerDragStart(Marker paramMarker) {}
  
  @Override
  protected void onPause()
  {
    // The MapView must get pause and resume with the activity; the analytics session is paused and
    // resumed alongside.
    super.onPause();
    this.mAmapMapView.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  public void onProviderDisabled(String paramString) {}
  
  @Override
  public void onProviderEnabled(String paramString) {}
  
  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    // Keys mirror onSaveInstanceState. For a missing key, getInt and getDouble give 0 and
    // getString gives null, so objectguid and FROM can become null here even though onCreate
    // defaults objectguid to "".
    super.onRestoreInstanceState(paramBundle);
    this.mContext = this;
    this.mPlaceType = paramBundle.getInt("m_iPage");
    this.mLoginAccount = paramBundle.getString("m_UserGuid");
    this.mCurrentLat = paramBundle.getDouble("m_lat");
    this.mCurrentLng = paramBundle.getDouble("m_lng");
    this.mCurrentCmdType = paramBundle.getString("m_szCmdType");
    this.latbeforeE6 = paramBundle.getInt("m_list_ltLatE6");
    this.lngbeforeE6 = paramBundle.getInt("m_list_ltLngE6");
    this.latafterE6 = paramBundle.getInt("m_list_rtLatE6");
    this.lngafterE6 = paramBundle.getInt("m_list_rtLngE6");
    this.mDis = paramBundle.getInt("m_Dis");
    this.FROM = paramBundle.getString("m_from");
    this.address = paramBundle.getString("m_address");
    this.mStrCurrAddress = paramBundle.getString("m_cur_address");
    this.title = paramBundle.getString("m_title");
    this.objectguid = paramBundle.getString("m_objectguid");
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.mAmapMapView.onResume();
    MobclickAgent.onResume(this);
  }
  
  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Saves the MapView's own state into the same bundle that onCreate later hands to
    // mAmapMapView.onCreate.
    this.mAmapMapView.onSaveInstanceState(paramBundle);
    paramBundle.putInt("m_iPage", this.mPlaceType);
    paramBundle.putString("m_UserGuid", this.mLoginAccount);
    paramBundle.putDouble("m_lat", this.mCurrentLat);
    paramBundle.putDouble("m_lng", this.mCurrentLng);
    paramBundle.putString("m_szCmdType", this.mCurrentCmdType);
    paramBundle.putInt("m_list_ltLatE6", this.latbeforeE6);
    paramBundle.putInt("m_list_ltLngE6", this.lngbeforeE6);
    paramBundle.putInt("m_list_rtLatE6", this.latafterE6);
    paramBundle.putInt("m_list_rtLngE6", this.lngafterE6);
    paramBundle.putInt("m_Dis", this.mDis);
    paramBundle.putString("m_from", this.FROM);
    paramBundle.putString("m_address", this.address);
    paramBundle.putString("m_cur_address", this.mStrCurrAddress);
    paramBundle.putString("m_title", this.title);
    paramBundle.putString("m_objectguid", this.objectguid);
  }
  
  @Override
  public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {}
  
  @Override
  public void onTouch(MotionEvent paramMotionEvent)
  {
    if (this.tipView != null) {
      this.tipView.setVisibility(View.GONE);
    }
    if ((paramMotionEvent.getPointerCount() == 1) && ((paramMotionEvent.getActionMasked() == 1) || (paramMotionEvent.getActionMasked() == 0)))
    {
      this.mDis = CalcRadius(this.mAmapMapView);
      DecimalFormat localDecimalFormat = (DecimalFormat)NumberFormat.getInstance();
      localDecimalFormat.setMaximumFractionDigits(1);
      String str2 = localDecimalFormat.format(this.mStrCurrRadius);
      this.txt_distance.setText(getResources().getString(2131165348) + str2 + getResources().getString(2131165349));
    }
    if ((paramMotionEvent.getPointerCount() == 1) && (paramMotionEvent.getActionMasked() == 1))
    {
      LatLngBounds localLatLngBounds = this.mAMap.getProjection().getVisibleRegion().latLngBounds;
      LatLng localLatLng3 = localLatLngBounds.northeast;
      LatLng localLatLng4 = localLatLngBounds.southwest;
      int i = (int)(1000000.0D * localLatLng4.latitude);
      int j = (int)(1000000.0D * localLatLng4.longitude);
      int k = (int)(1000000.0D * localLatLng3.latitude);
      int m = (int)(1000000.0D * localLatLng3.longitude);
      int n = (int)(1000000.0D * localLatLng4.latitude);
      int i1 = (int)(1000000.0D * localLatLng4.longitude);
      int i2 = (int)(1000000.0D * localLatLng3.latitude);
      int i3 = (int)(1000000.0D * localLatLng3.longitude);
      Message localMessage = this.mHandler.obtainMessage(10002);
      Bundle localBundle = localMessage.getData();
      localBundle.putInt("ltLatE6", n);
      localBundle.putInt("ltLngE6", i1);
      localBundle.putInt("rtLatE6", i2);
      localBundle.putInt("rtLngE6", i3);
      this.mHandler.sendMessage(localMessage);
    }
  }
  
  /**
   * Flips menuOpen and slides the menu out or back in to match. The keyboard is hidden in both
   * directions, using the passed view.
   */
  public void openCloseMenu(View paramView)
  {
    if (!this.menuOpen)
    {
      this.menuOpen = true;
      MenuData.slideOut(this.mContext, this.menuLayoutActionbar, this.propertyTitleActionbar);
      MenuData.hideKeyboard(this.mContext, paramView);
    }
    else
    {
      this.menuOpen = false;
      MenuData.slideIn(this.mContext, this.menuLayoutActionbar, this.propertyTitleActionbar);
      MenuData.hideKeyboard(this.mContext, paramView);
    }
  }
  
  /**
   * Reached only through superOnBackPressed, which lets package classes leave the screen without
   * the override's save-and-result steps.
   */
  private void callSuperOnBackPressed()
  {
    super.onBackPressed();
  }
}
