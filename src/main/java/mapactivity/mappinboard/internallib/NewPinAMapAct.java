/*
 * Lets the user pick and save a place on an AMap 2D map. The starting point comes from intent
 * extras or, when those are 0.0/0.0, from a one-shot location fix; a draggable marker marks it and
 * its address is looked up asynchronously. Camera moves, map load and single-finger touches
 * recompute the visible radius for the distance label and post the visible bounds to mapHandler.
 * The pin fields (latitude, longitude, address, title, pointGuid) are written by location fixes,
 * marker drags and state restore, and read when sendSaveRequest or sendUpdateRequest posts them to
 * messageHandler on searchThread. onCreate must run first, since it starts that thread and creates
 * messageHandler.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Acts as the map's location source and as its camera, marker, touch and load listener, so AMap
 * calls back into this one object. The click and dialog listeners built below get this instance
 * and reach its package-private fields.
 */
public class NewPinAMapAct extends Activity  implements AMapLocationListener, AMap.OnCameraChangeListener, 
  AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
  AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, LocationSource  { 
	
  /**
   * Static, so it is shared by every instance and replaced on each onCreate.
   */
  static ProgressDialog progressDialog;  

  /**
   * Earth radius in meters, used by calcDistanceMeters.
   */
  private static double EARTH_RADIUS = 6378137.0;   

  /**
   * Static and bound to searchThread's looper in onCreate, so its messages are handled off the UI
   * thread; onDestroy clears it only when it still belongs to this instance's thread.
   */
  private static Handler messageHandler = null;

  AddresseTextView addressTextViewFrom;
  AddresseTextView addressTextViewTo;

  /**
   * Set only as a side effect of getRadius; the distance label formats it, so getRadius has to run
   * before each label update.
   */
  private double radiusKm;

  private String fileName;

  String initialAddress;
	
  MapView mapView; 
  AMap aMap;

  private LocationSource.OnLocationChangedListener locationListener;
  private UiSettings uiSettings;  

  TextView addressLabel;
  private TextView distanceLabel;
  private EditText searchEdit;
  private ImageView locateButtonIcon;
  private ImageView clearIcon;//搜索框清除按钮
  private ImageButton backButton;
  EditText searchInput;//搜索框

  LinearLayout searchLayout;
  LinearLayout saveLayout;
  LinearLayout publishLayout; 
  LinearLayout bottomLayout; 

  private View infoView;
  public int mapMode = 0; 
  /**
   * Checked states for the two entries of the type dialog (id 1), which starts with the first
   * entry checked.
   */
  boolean [] itemChecked = { true, false };
  boolean [] itemCheckedDefault = { true, false };
  boolean isLoaded =false; 
  boolean isMoving =false;
  boolean isSearching =false;
  boolean isCancelled=false;
  String userGuid="" ;
  /**
   * Target of the last camera position that onCameraChangeFinish acted on; null until the first
   * one, which is therefore always processed.
   */
  CameraPosition lastCameraPosition=null;  
  
  LocationManagerProxy locationManager=null;
  String[] choiceItems = null;
  
  String emptyText = "";
  
  /**
   * The pin's coordinates, which are saved or updated; 0.0/0.0 means no position was passed in.
   */
  double latitude = 0.0; 
  double longitude = 0.0;
  String address = ""; 
  String pointGuid = ""; 

  String fromSource = ""; 
  String title = ""; 
  String fileNameExtra = ""; 
  int zoomLevel = 9; 
  short  isPublic=0 ;
  String coverImage=""; 
  String initMode="";
  
  double lastLatitude = 0.0;
  double lastLongitude = 0.0;

  boolean isSaving = false;
  boolean isMarkerPlaced = false;

  double geocodeLatitude = 0.0;
  double geocodeLongitude = 0.0;

  /**
   * Snapshot of the values passed in at launch, kept apart from the fields the user edits and
   * carried across state save and restore.
   */
  double cancelLatitude = 0.0;
  double cancelLongitude = 0.0;
  double cancelLastLatitude = 0.0;
  double cancelLastLongitude = 0.0;
  int cancelZoom = 9;
  String cancelAddress = ""; 
  String cancelPointGuid = ""; 
  String cancelFrom = ""; 
  String cancelTitle = ""; 
  String cancelFileName = ""; 
  
  double currentLatitude = 0.0; 
  double currentLongitude = 0.0;  

  /**
   * Meters from the visible center to the near-left corner, as returned by getRadius.
   */
  int visibleDistance = 10000;

  String extraValue = "";
  String extraLabel = "";
  
  Context contextRef = this;
  
  int requestCode = 0;
	  
  /**
   * The listener passed to requestLocationUpdates; set to this in onCreate, onResume and
   * startLocation, and cleared by releaseLocation and deactivate.
   */
  public AMapLocationListener pendingListener=null;
	
  private TextView hintLabel = null;
	
  String selectedId = "-1";
	
  PlaceSearchTask _searchTask = null;
  ReverseGeocodeTask _getAddressTask = null;

  private MarkerCache pointListA = new MarkerCache();
  private MarkerCache pointListB = new MarkerCache();
  private MarkerCache pointListC = new MarkerCache();
  private MarkerCache pointListD = new MarkerCache();

  /**
   * Its looper drives messageHandler; started in onCreate and quit in onDestroy.
   */
  final HandlerThread searchThread = new HandlerThread("hander_thread");
  final Handler mapHandler = new MapMessageHandler(this) ;

  /**
   * Each listener gets this activity so it can read and change its fields; onCreate attaches them
   * to views.
   */
  final View.OnClickListener saveListener = new LoginCheckClickListener(this);
  final View.OnClickListener backListener = new BackClickListener(this);
  View.OnClickListener addressListener = new NewPlacemarkClickListener(this);
  final View.OnClickListener locateListener = new LocationRequestClickListener(this);
  final View.OnClickListener optionListener = new ShowDialogClickListener(this);
  final View.OnClickListener searchListener = new SearchClickListener(this);

	private static double toRadians(double d) { return d * Math.PI / 180;}   
	      
	// 两点间球面距离(米)
	private static int calcDistanceMeters(int latE61, int lngE61, int latE62, int lngE62) {   
	    // Inputs are microdegrees, so dividing by 1e6 gives degrees before conversion to radians.
	    double x1 = toRadians((1.0*latE61) / 1e6);   
	    double y1 = toRadians((1.0*lngE61) / 1e6);   
	          
	    double x2 = toRadians((1.0*latE62) / 1e6);   
	    double y2 = toRadians((1.0*lngE62) / 1e6);   
	    // Haversine distance, truncated to whole meters. Example: points 10000 microdegrees apart
	    // in latitude on one longitude give 0.01° = 1.745e-4 rad, and 6378137 × 1.745e-4 ≈ 1113 m.
	    return (int)(
	    		EARTH_RADIUS * 2 *Math.asin(   
	                   Math.sqrt( Math.pow(Math.sin((x1-x2)/2 ) , 2) + Math.cos(x1)* Math.cos(x2)*Math.pow( Math.sin((y1-y2)/2 ) , 2))  
	                )
	              ); 
	}
	
	/**
	 * Radius of the visible map in meters: the distance from the camera target to the near-left
	 * corner of the visible region, also stored in radiusKm. Example: 1500 m gives radiusKm 1.5.
	 */
	private int getRadius(MapView mapview){  

	        LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;  
	        LatLng  northeast = bounds.northeast;  
	        LatLng  southwest = bounds.southwest;  
	      
	          LatLng nearLeft=  aMap.getProjection().getVisibleRegion().nearLeft; 
	          // Both points go to microdegrees because calcDistanceMeters takes integer E6 values;
	          // the cast truncates below one microdegree.
	          int latLeft=(int)(nearLeft.latitude*1e6);
	          int lngLeft=(int)(nearLeft.longitude*1e6);
	    
	          LatLng target = aMap.getCameraPosition().target;// 取得当前地图可视区域中心的经纬度  
	          int latCenter = (int) (target.latitude * 1E6);  
	          int lngCenter = (int) (target.longitude * 1E6); 
	          
	        int er= calcDistanceMeters(latCenter,lngCenter,latLeft,lngLeft);   
	        
	        this.radiusKm=1.0*er/1000.0;
	        
	        // A zero result, as for a degenerate region, is only logged; callers still get 0.
	        if (er<=0)
	        {
	        	 Log.e("getRadius","Dis <= 0;"+ String.valueOf(er));
	        }
	        return er;  
    }
	
	/**
	 * MD5 of the bytes, as hex text; a missing MD5 algorithm becomes a RuntimeException.
	 */
	private static String toMd52(byte[] buffer) {
		try {
			MessageDigest H = MessageDigest.getInstance("MD5");
			H.reset();
			H.update(buffer); 
			return toHexString(H.digest(), "");
		}
		catch (NoSuchAlgorithmException e) {
			Log.v("he--------------------------------ji", "toMd5(): " + e);
			throw new RuntimeException(e);
		}
	}
	
	private static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as ff
			// instead of ffffffff.
			hexString.append(Integer.toHexString(0xFF & b)).append(separator);
		}
		return hexString.toString();
	}
	 
	/**
	 * Hashes the text's bytes in the platform default charset; any exception, including a null
	 * text, yields "".
	 */
	static String md5Of(String text) {
		String result = "";
		try {
			byte[] data = text.getBytes();
			result = toMd52(data);
		}
		catch (Exception e) {
		} 
		return result;
	}
	 
	private void resetPending(){   
	}
	
  /**
   * Stops updates before destroying the proxy, then drops it so that activate or startLocation
   * will create a new one.
   */
  private void stopLocation() {    
      if (locationManager != null) {
          locationManager.removeUpdates(this);
          locationManager.destory();
      }   
      locationManager = null;  
  }

  /**
   * Posts the pin's fields to messageHandler, so the save runs on searchThread; it always returns
   * "". messageHandler must exist, which holds only after onCreate and before onDestroy clears it.
   */
  final String sendSaveRequest() {
      isSaving = true;
      // The camera zoom is truncated to an int, e.g. 12.7 becomes 12, before being sent.
      zoomLevel = (int) aMap.getCameraPosition().zoom;
      Message _msg = messageHandler.obtainMessage(10011);
      Bundle b1 = _msg.getData();
      b1.putString("userguid", userGuid);
      b1.putString("pointguid", pointGuid);
      b1.putString("addr", address);
      b1.putString("title", title);
      b1.putDouble("lat", latitude);
      b1.putDouble("lng", longitude);
      b1.putInt("zoom", zoomLevel);
      b1.putShort("ispub", isPublic);
      b1.putString("cover", coverImage);
      _msg.setData(b1);
      messageHandler.sendMessage(_msg);
      return "";
  }

  /**
   * Same payload as sendSaveRequest; only the message code differs.
   */
  final String sendUpdateRequest() {
      isSaving = true;
      zoomLevel = (int) aMap.getCameraPosition().zoom;
      Message _msg = messageHandler.obtainMessage(10013);
      Bundle b1 = _msg.getData();
      b1.putString("userguid", userGuid);
      b1.putString("pointguid", pointGuid);
      b1.putString("addr", address);
      b1.putString("title", title);
      b1.putDouble("lat", latitude);
      b1.putDouble("lng", longitude);
      b1.putInt("zoom", zoomLevel);
      b1.putShort("ispub", isPublic);
      b1.putString("cover", coverImage);
      _msg.setData(b1);
      messageHandler.sendMessage(_msg);
      return "";
  }
  
  @Override  
  public  void onLocationChanged(AMapLocation location) {
          // A fix becomes both the current position and the pin position, and releaseLocation
          // right after makes this a single fix rather than ongoing tracking.
          if (location != null) {  
              currentLatitude = location.getLatitude();
              currentLongitude = location.getLongitude();
              
              latitude = currentLatitude;
              longitude = currentLongitude;
              
              releaseLocation();
              
              // 构造一个表示位置的latlng 
              LatLng gp = new LatLng(currentLatitude, currentLongitude);
               
              int zoom=  (int) aMap.getCameraPosition().zoom;
              
              // Always recenters at zoom 12, whatever the current zoom.
              aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gp, 12));
              
              // Removes all markers from the map, so the new one is the only pin.
              aMap.clear();
              
              //在此位置上放置一个标示点。 
              MarkerOptions options; 
              
              // Draggable so that onMarkerDragEnd can move the pin.
              options = new MarkerOptions().position(gp).title(  "").draggable(true)
              .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
              
              options.draggable(true);
              aMap.addMarker(options); 

              mapView.invalidate();
           
              // From here on addressLabel refers to the same view onCreate bound to distanceLabel.
              addressLabel = (TextView)  findViewById(R.id.geo_address_text_right);
              
              // GeoPoint takes microdegrees, e.g. 39.9390731 becomes 39939073.
              GeoPoint geoPoint = new GeoPoint( (int)(currentLatitude*1E6),   (int) (currentLongitude*1E6));   
              
              // The lookup is asynchronous: the result goes to the RegeocodeListener registered in
              // reverseGeocodeAsync, and the returned value is checked for null before use.
              Address  addr =  reverseGeocode(contextRef, geoPoint);     
         
              if (addr!=null)
              {
                	address = addr.getAddressLine(0);
                	
                	String txt =  getResources().getString(R.string.current_address_label) 
                			+ "   " + addr.getAddressLine(0) 
                			;
                  
                	if (addressLabel!=null){  
                    addressLabel.setText(txt);
                	}
              }    
          }
  }
  
  @Override  
  public  void onLocationChanged(Location location) {}  
    
  /**
   * 根据经纬度获得地址
   * 
   * @param context
   * @param geoPoint
   */
  public Address reverseGeocode(final Context context, final GeoPoint geoPoint) {
         // Delegates to the asynchronous lookup, so the result is always null.
         return reverseGeocodeAsync(context, geoPoint);
  }
 
  /**
   * Does the same as deactivate: drops the map's listener, stops and destroys the proxy, and
   * clears both fields so that a later activate or startLocation starts fresh.
   */
  public void  releaseLocation(){  
      locationListener = null;
      if (locationManager != null) {
          locationManager.removeUpdates(this);
          locationManager.destory();
      }
      pendingListener = null;
      locationManager = null;
  }
  
  @Override
  public void activate(LocationSource.OnLocationChangedListener listener) {
      // The map's listener is kept so that deactivate can drop it.
      locationListener = listener;
      if (locationManager == null) {
          // Requests updates at most every 5000 ms or every 10 m, delivered to pendingListener.
          locationManager = LocationManagerProxy.getInstance(this);
          locationManager.requestLocationUpdates(
                  "lbs", 5000L, 10.0F, pendingListener );
      }
      
      // Reached only when getInstance gave no proxy; pendingListener is then primed so that a
      // later startLocation registers this activity.
      if (locationManager == null) {
    	  pendingListener=this;
      }
  }
  
  // 异步逆地理编码, 结果由监听器处理, 本方法总是返回 null
  public Address reverseGeocodeAsync(final Context context, final GeoPoint geoPoint) {
  	if (geoPoint!=null   ) {  
      try {
       	Geocoder geocoder = new Geocoder(context, Locale.getDefault());
       	
	      if (geoPoint!=null   ) {
      
	        	// Converts microdegrees back to degrees.
	        	double latitude = geoPoint.getLatitudeE6() / 1E6;
	        	double longitude = geoPoint.getLongitudeE6() / 1E6;
	        	 
	        	// Kept in fields so that the fallback task below and state saving see the last
	        	// coordinates that were queried.
	        	geocodeLatitude = latitude;
	         	geocodeLongitude = longitude; 
	        	
		          GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		              
		          LatLonPoint lpt = new LatLonPoint(latitude,longitude);
		          // Reverse-geocode query within 10 m of the point, with coordinates of the GPS
		          // type.
		          RegeocodeQuery query = new RegeocodeQuery(lpt, 10.0F, GeocodeSearch.GPS);  
		              
		          // Results arrive later on this listener, not through the return value.
		          geocoderSearch.setOnGeocodeSearchListener( (new RegeocodeListener(this)) );
		          geocoderSearch.getFromLocationAsyn(query);
	    	}
       } catch (Exception e) {
          e.printStackTrace();
          // The AMap search SDK refuses to start (no privacy consent given in this app): look the
          // address up through ReverseGeocodeTask, as RegeocodeListener does for an empty result.
          _getAddressTask = new ReverseGeocodeTask(this);
          // The fallback task gets the coordinates as decimal strings, latitude first.
          _getAddressTask.execute(new String[] { Double.toString(geocodeLatitude), Double.toString(geocodeLongitude) });
      }
  	}
      
      return null;
  }

  /**
   * Creates the proxy and registers pendingListener only when none exists, so repeated calls do
   * not stack registrations.
   */
  void startLocation() { 
      if (  this.locationManager == null) {
    	  this.pendingListener = this;
      }
      
      if (  this.locationManager == null) {
          this.locationManager = LocationManagerProxy.getInstance(this);
          
          if ( this.locationManager != null && this.pendingListener != null) {
              // Same update rate as activate: 5000 ms or 10 m.
              locationManager.requestLocationUpdates(
                      "lbs", 5000L, 10.0F,  this.pendingListener);
          }
      }
  }

  @Override
  public void deactivate() {
      // Called by AMap when its location layer stops; it clears the same state as releaseLocation.
      locationListener = null;
      if (locationManager != null) {
          locationManager.removeUpdates(this);
          locationManager.destory();
      }
      pendingListener = null;
      locationManager = null;
  }
  
  @Override
  public void onBackPressed() {
      // Back is routed to the click listener of the searchViewTo view (addressListener in
      // onCreate), and super is not called, so the activity is not finished here directly.
      addressTextViewTo = (AddresseTextView) findViewById(R.id.searchViewTo);
      addressTextViewTo.performClick(); 
  }    
  
@Override
public void onCameraChange(CameraPosition cameraPosition) {  
}
  
  /**
   * 移动地图结束时的回调函数 
   */
@Override
public void onCameraChangeFinish(CameraPosition cameraPosition) {

	resetPending();
	
	  // Only a moved target is handled; a zoom that keeps the same target is skipped, so the
	  // distance label and bounds are not refreshed for it.
	  if (lastCameraPosition==null || (   (cameraPosition.target.latitude != lastCameraPosition.target.latitude) 
		            || (cameraPosition.target.longitude != lastCameraPosition.target.longitude)) 
		            ) {   

	VisibleRegion vr = aMap.getProjection().getVisibleRegion();
	// Southwest and northeast corners in microdegrees, sent below as the "lt" and "rt" pairs.
	int _ltLatE6 = (int) (vr.latLngBounds.southwest.latitude * 1E6);
	int _ltLngE6 = (int) (vr.latLngBounds.southwest.longitude * 1E6); 
	int _rtLatE6 = (int) (vr.latLngBounds.northeast.latitude * 1E6);
	int _rtLngE6 = (int) (vr.latLngBounds.northeast.longitude * 1E6);

	// Also refreshes radiusKm, which the label below formats.
	visibleDistance = getRadius(mapView);
	
	// At most one fraction digit, e.g. 1.234 km shows as 1.2, with grouping from the default
	// locale.
	DecimalFormat df =(DecimalFormat)NumberFormat.getInstance();
	
	df.setMaximumFractionDigits(1);//设置保留多少位小数 
	distanceLabel.setText( getResources().getString(R.string.select_distance) + df.format(radiusKm) 
			+ getResources().getString(2131165394)  ); 

	LatLng center = aMap.getCameraPosition().target;

	// 发送当前可视范围
	Message _msg = mapHandler.obtainMessage(10002);
	// Sends the visible bounds plus the radius in meters under "dis" to mapHandler.
	Bundle b1 = _msg.getData(); 
	b1.putInt("ltLatE6", _ltLatE6);
	b1.putInt("ltLngE6", _ltLngE6);
	b1.putInt("rtLatE6", _rtLatE6);
	b1.putInt("rtLngE6", _rtLngE6);
	b1.putInt("dis", visibleDistance); 
	mapHandler.sendMessage(_msg); 
	
	// Updated only when the change was processed, so the next call compares against the last
	// handled target.
	lastCameraPosition = cameraPosition;
	} 
}
  
@SuppressWarnings("deprecation")
@Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        try{ 
        	// The thread must be started before getLooper, which waits until its looper exists.
        	searchThread.start();
      	    messageHandler =new PlaceSaveHandler(this, searchThread.getLooper());

	        choiceItems = getResources().getStringArray( R.array.choice_items);
	        progressDialog  =  new ProgressDialog(this);        

          Intent intent = getIntent();
	         	
        	if (intent != null) {
        		// Missing extras leave coordinates at 0.0 and zoom at 9; string extras may be
        		// null.
        		latitude = intent.getDoubleExtra("lat", 0.0);
        		longitude = intent.getDoubleExtra("lng", 0.0);
        		lastLatitude=latitude;
        		lastLongitude=longitude;
          	fromSource = intent.getStringExtra("from");
          	title= intent.getStringExtra("title");
          	fileNameExtra = intent.getStringExtra("filename");
          	coverImage = intent.getStringExtra("cover");
          	initialAddress = intent.getStringExtra("address");
      			address=initialAddress;
      		  zoomLevel = intent.getIntExtra("zoom", 9);
      		  userGuid = intent.getStringExtra("userguid");
          	pointGuid = intent.getStringExtra("pointguid");
          	initMode    = intent.getStringExtra("init_mode"); 
          	 
          	// Snapshot of the launch values, kept apart from the fields the user edits.
          	cancelLatitude = latitude;
          	cancelLongitude = longitude;
            cancelLastLatitude = lastLatitude;
            cancelLastLongitude = lastLongitude;
            cancelZoom = zoomLevel;
            cancelAddress = address; 
            cancelPointGuid = pointGuid; 
            cancelFrom = fromSource; 
            cancelTitle = title; 
            cancelFileName = fileNameExtra; 
          }

          // 设置全屏
        	  this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
          // The no-title window feature above must be requested before setContentView, which
          // Android rejects afterwards.
          setContentView(R.layout.new_place); 
          
           mapView = (MapView) findViewById(R.id.map);

           if (mapView!=null){
        	  	// MapView needs each activity lifecycle call forwarded, starting here with the
        	  	// saved state.
        	  	mapView.onCreate(savedInstanceState);
        	  
        	  	if ( aMap == null) {
        	  		
        	  		//初始化地图控制器对象
        	  		aMap = mapView.getMap();  
        	  		
        	  		// Below, the my-location button enabled just after this line is turned off
        	  		// again; the later setting wins.
        	  		uiSettings = aMap.getUiSettings(); 
        	  		
        	  		aMap.setOnMarkerDragListener(this);//需要实现MarkerDragListener接口
        	  		aMap.setOnCameraChangeListener(this); aMap.setOnMapLoadedListener(this); aMap.setOnMapTouchListener(this);
        	  		
        	  		//进入地图就显示定位小蓝点
        	  		aMap.getUiSettings().setMyLocationButtonEnabled(true);
        	  		aMap.setMyLocationEnabled(true);
        	  	  
        	  		//设置比例尺控件
        	  		uiSettings.setScaleControlsEnabled(true);
        	  		//设置缩放按钮
        	  		uiSettings.setZoomControlsEnabled(true);  
        	  		//设置指南针
        	  		uiSettings.setCompassEnabled(false);
        	  		//设置定位按钮
        	  		uiSettings.setMyLocationButtonEnabled(false);
        	  		//设置手势(设定缩放手势、移动手势)
        	  		uiSettings.setAllGesturesEnabled(true);
        	  }

          searchEdit = (EditText) findViewById(R.id.autoCompleteTextView);
				
			  addressLabel = (TextView) findViewById(R.id.geo_address_text);
			  // Shows the address from the intent, which may be null.
			  addressLabel.setText( initialAddress   );
 
     	  distanceLabel = (TextView)   findViewById(R.id.geo_address_text_right);
     	  
     	  // distanceLabel shows the visible radius; getRadius, onMapLoaded, onCameraChangeFinish
     	  // and onTouch rewrite it.
     	  distanceLabel.setGravity(Gravity.CENTER_VERTICAL);//设置字体居中    
     	  distanceLabel.setTextSize(16.0F);//设置字体大小  
     	  distanceLabel.setPadding(0, 0, 0, 10);//设置填充宽
     		  
          locateButtonIcon = (ImageView) findViewById(R.id.location_icon);
          
          // Overlay added on top of the map and kept hidden; onTouch hides it again on any touch.
          infoView = View.inflate(this, R.layout.anno_frame, null); 
  		  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
  		  FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
  		  mapView.addView(infoView, params);
  		  infoView.setVisibility(View.GONE);
  		  
  			clearIcon = (ImageView) this.findViewById(R.id.map_edit_clear);
  			searchInput = (EditText) this.findViewById(R.id.map_et_search);
  			searchInput.setHint(R.string.search_hint);
  		    searchInput.setOnFocusChangeListener(new FocusChangeListener(this));
 
  			searchLayout   =(LinearLayout) findViewById(R.id.map_search_bar);
  			saveLayout   =(LinearLayout) findViewById(R.id.save_layout);
  			publishLayout      =(LinearLayout) findViewById(R.id.publish_layout);
  			bottomLayout      =(LinearLayout) findViewById(R.id.bottom_layout);
  		
  			addressTextViewFrom= (AddresseTextView) findViewById(R.id.searchViewFrom);
  			addressTextViewTo= (AddresseTextView) findViewById(R.id.searchViewTo);
  			 
  			backButton=(ImageButton) findViewById(R.id.new_place_back_icon);
  			
  			// Views get the listeners built in the field initializers: the back icon runs
  			// saveListener and the clear icon runs backListener.
  			backButton.setOnClickListener( saveListener); 
   	  	clearIcon.setOnClickListener( backListener);
  	  	locateButtonIcon.setOnClickListener( locateListener); 
  			addressTextViewFrom.setOnClickListener( searchListener);
  			addressTextViewTo.setOnClickListener( addressListener);
  
  // A location proxy is created up front, but updates are requested only when no coordinates came
  // in.
  this.pendingListener =  this; 
  if (locationManager == null) {
      this.locationManager = LocationManagerProxy.getInstance(contextRef);
  }
  
  // Example: launching without lat/lng extras leaves both at 0.0, so a fix is requested and
  // onLocationChanged places the pin.
  if ((latitude==0.0 && longitude==0.0)  &&
 			 locationManager != null && pendingListener != null) {
                   locationManager.requestLocationUpdates(
                           "lbs", 5000L, 10.0F,pendingListener);
    }  
  
  // fromSource comes from the intent and can be null, so the constant is compared against it.
  if ("SampleActivity_donotshow_searchhistory".equals(fromSource)){
  	Message _msg = mapHandler.obtainMessage( 10003 );   
  	mapHandler.sendMessage(_msg);  
  }

if (requestCode==60600 && latitude!=0.0 && longitude!=0.0  ){
	
	address = intent.getStringExtra("address");
	title= intent.getStringExtra("title");
	intent.getStringExtra("placeguid");
	
	if (latitude==0.0 && longitude==0.0)
	{
		latitude=39.9390731;
		longitude=116.117267;
	}
	 	
    //  在此位置上放置一个标示点。 
 	LatLng gp = new LatLng(latitude, longitude);

    int zoom=zoomLevel;
      
		 aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gp, zoom ));		
					 
					MarkerOptions options; 
					
					options = new MarkerOptions().position(gp).title( "").draggable(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
					options.draggable(true); 
					
						aMap.addMarker(options);
	  
	mapView.invalidate();

}else
if ( (latitude!=0.0 && longitude!=0.0) && ( latitude!=-1.0 && longitude!=-1.0)   ){
// Coordinates passed in, other than the -1.0 value, go to mapHandler in microdegrees rather than
// being placed here.
Message _msg = mapHandler.obtainMessage( 10001 ); 
Bundle b1 = _msg.getData();
 
// Example: 39.9390731 becomes 39939073; the cast truncates.
int ____lat_e6 = (int) (latitude * 1E6);
 int ____lon_e6 = (int) (longitude * 1E6);

 b1.putInt("LatE6", ____lat_e6);
 b1.putInt("LngE6", ____lon_e6);

this.isMarkerPlaced=true;
 
 mapHandler.sendMessage(_msg);
} 
else
{
	// Reached when either coordinate is 0.0 or -1.0, e.g. lat 30.0 with lng 0.0; the pin falls
	// back to the MapConstants defaults.
	Toast.makeText(this,   getResources() .getString(R.string.unknown_address)
	       , Toast.LENGTH_LONG).show();
	latitude=MapConstants.defaultLatitude;
	longitude=MapConstants.defaultLongitude;
}   
           }
  }catch(NullPointerException e)
  {
  	 // NullPointerExceptions are logged and reported through MobclickAgent; the activity keeps
  	 // running with whatever was set up before the failure.
  	 Log.e("", e.toString());  //在LogCat控制台中输出异常信息
  	 
		MobclickAgent.reportError(this, e);

  }
  catch(Exception e){
          // String.valueOf turns a null message into "null" for the log call.
          Log.v("nomap", String.valueOf(e.getMessage()) );
  }
  }

@Override
protected Dialog onCreateDialog(int id) {
    // Dialog id 1 picks marker types and id 2 picks the map vendor; any other id gives a dialog
    // with nothing set on it.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    switch (id) {
    case 1: {// 类型选择
        builder.setTitle(getResources().getString(
                R.string.map_menu_current_marketype));

        // The check states come from itemChecked; the listeners get this activity to read and
        // reset them.
        builder.setMultiChoiceItems(R.array.choice_items, itemChecked,
                new TypeChoiceListener(this));

        builder.setPositiveButton( " "+
                getResources().getString(R.string.ok_msg)  ,
        		 new ChoiceConfirmListener(this)); 

        builder.setNegativeButton(" "+
                getResources().getString(R.string.cancel_msg)
                ,    new ChoiceResetListener(this)); 
        
        break;
    }

    case 2: {// 默认供应商
        // Preselects the entry at MapVendor.getVendorId().
        builder.setSingleChoiceItems(R.array.choice_vendor_type_items, MapVendor.getVendorId() ,
                new NoOpClickListener(this));

        builder.setPositiveButton( " "+
                getResources().getString(R.string.ok_msg),
        		 new PlacemarkChoiceListener(this));

        builder.setNegativeButton( 
                getResources().getString(R.string.cancel_msg)
                ,    new ChoiceCancelListener(this)); 
        
        break;
    }

    default:
        break;
    }

    Dialog dialog = builder.create();

    return dialog;
}

@Override
protected void onDestroy() {
      super.onDestroy();
      // MapView must be destroyed with the activity; location is stopped after it.
      mapView.onDestroy();
      stopLocation(); 
      // messageHandler is static, so it is cleared only when it still runs on this instance's
      // thread, leaving another instance's handler alone.
      if (messageHandler != null && messageHandler.getLooper() == searchThread.getLooper()) {
          messageHandler = null;
      }
      // Ends the looper; messages still queued for messageHandler are not handled.
      searchThread.quit();
} 

@Override
public void onInfoWindowClick(Marker marker) {
	resetPending();
}

@Override
public void onMapLoaded() {
   
	// Runs once the map is ready, with the same bounds report as a camera change, without the
	// "dis" entry.
	LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;  
        LatLng  northeast = bounds.northeast;  
        LatLng  southwest = bounds.southwest;  
	
	int _ltLatE6 = (int) (southwest.latitude * 1E6);
	int _ltLngE6 = (int) (southwest.longitude * 1E6); 
   	int _rtLatE6 = (int) (northeast.latitude * 1E6);
   	int _rtLngE6 = (int) (northeast.longitude * 1E6);

	// Sets radiusKm before the label below formats it.
	visibleDistance = getRadius(mapView);
	 
	   Message _msg = mapHandler.obtainMessage(10002);
	   Bundle b1 = _msg.getData(); 
	   b1.putInt("ltLatE6", _ltLatE6);
	   b1.putInt("ltLngE6", _ltLngE6);
	   b1.putInt("rtLatE6", _rtLatE6);
	   b1.putInt("rtLngE6", _rtLngE6);
	   mapHandler.sendMessage(_msg); 
	
	DecimalFormat df =(DecimalFormat)NumberFormat.getInstance();
	
	df.setMaximumFractionDigits(1);//设置保留多少位小数 
	distanceLabel.setText( getResources().getString(R.string.select_distance) + df.format(radiusKm) 
			+ getResources().getString(R.string.unit_km)  ); 
}

@Override
public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled, so the map's default reaction is skipped and
        // only the info window is shown.
        marker.showInfoWindow();
    return true;
}

@Override
public void onMarkerDrag(Marker marker) {
        Log.v("debug", "onMarkerDrag.");
}

@Override
public void onMarkerDragEnd(Marker marker) {
        Log.v("debug", "onMarkerDragEnd.");
 
	// The dropped position becomes the pin; its address is then looked up asynchronously as in
	// onLocationChanged.
	LatLng geoPoint = marker.getPosition();
	 
	   addressLabel= (TextView) findViewById(R.id.geo_address_text_right);
	 
	GeoPoint gp1 = new GeoPoint( (int)(geoPoint.latitude*1E6),   (int) (geoPoint.longitude*1E6));   
    
	latitude=    geoPoint.latitude ;
	longitude=     geoPoint.longitude ;
	
	Address  addr =  reverseGeocode(contextRef, gp1);    
    if (addr!=null)
    {
    	int len = addr.getMaxAddressLineIndex(); 
    	address = addr.getAddressLine(0);
    	
    	String txt =  getResources().getString(R.string.current_address_label) 
    			+ "   " + addr.getAddressLine(0) 
    			;
      
    	if (addressLabel!=null){  
        addressLabel.setText(txt);
    	}
    }  
}

@Override
public void onMarkerDragStart(Marker marker) {
        Log.v("debug", "onMarkerDragStart.");
}

@Override
protected void onPause() {
      super.onPause();
      mapView.onPause();
      // Location updates stop while paused; onResume does not restart them.
      stopLocation();
      MobclickAgent.onPause(this);
}

@Override
public void onProviderDisabled(String arg0) {
}

@Override
public void onProviderEnabled(String arg0) {
}
   
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
// Restores the keys written by onSaveInstanceState; they must match, and missing numeric keys read
// as 0.
super.onRestoreInstanceState(savedInstanceState);
	
	this.contextRef=   this;  
	
	Bundle b1;
	b1 = savedInstanceState;    
	
	latitude = b1.getDouble("m_lat");
	longitude = b1.getDouble("m_lng");    
	address = b1.getString("m_address");      
	pointGuid = b1.getString("m_pointguid");    
	fromSource = b1.getString("m_from");  
	
	lastLatitude = b1.getDouble("m_lat_last");
	lastLongitude = b1.getDouble("m_lng_last");

	currentLatitude = b1.getDouble("m_cur_lat");
	currentLongitude = b1.getDouble("m_cur_lng");   
	// Restores fileName, which is saved under "filename"; fileNameExtra from the intent is not
	// part of the saved state.
	fileName = b1.getString("filename");        
	userGuid = b1.getString("m_UserGuid");  
	
	title = b1.getString("m_title");
	coverImage= b1.getString("m_coverimage");
	  zoomLevel =  b1.getInt("m_zoom");
	  isPublic = b1.getShort("m_ispub");

	  cancelLatitude = b1.getDouble("m_lat_cancel");
	  cancelLongitude = b1.getDouble("m_lng_cancel");
     cancelLastLatitude = b1.getDouble("m_lat_last_cancel");
     cancelLastLongitude = b1.getDouble("m_lng_last_cancel");
   cancelZoom =b1.getInt("m_zoom_cancel");
cancelAddress=b1.getString("m_address_cancel"); 
cancelPointGuid=b1.getString("m_pointguid_cancel"); 
cancelFrom=b1.getString("m_from_cancel"); 
cancelTitle=b1.getString("m_title_cancel");
cancelFileName=b1.getString("m_filename_cancel");
  
geocodeLatitude = b1.getDouble("m_lat_getaddress");
 geocodeLongitude = b1.getDouble("m_lng_getaddress");
}

@Override
protected void onResume() {
      super.onResume();
      mapView.onResume();
 
      // Only resets pendingListener, so that a later startLocation or activate registers this
      // activity.
      this.pendingListener =  this; 
   
      MobclickAgent.onResume(this);
}

@Override
protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState); 
      Bundle b1 = outState;    
      
      // Lets the map save its own state in the same bundle.
      mapView.onSaveInstanceState(outState); 
      
      // Each field here has a matching read in onRestoreInstanceState, including the launch
      // snapshot and the last queried geocode point.
      b1.putDouble("m_lat",latitude);
      b1.putDouble("m_lng", longitude);    
      b1.putString("m_address", address);      
      b1.putString("m_pointguid", pointGuid);    
      b1.putString("m_from", fromSource);  
      
      b1.putDouble("m_lat_last",lastLatitude);

      b1.putDouble("m_lng_last", lastLongitude);

      b1.putDouble("m_cur_lat",currentLatitude);

      b1.putDouble("m_cur_lng", currentLongitude);   
      b1.putString("filename", fileName);        
      b1.putString("m_UserGuid", userGuid);  
      
      b1.putString("m_title", title);
    	b1.putString("m_coverimage", coverImage);
    	  b1.putInt("m_zoom", zoomLevel);
    	  b1.putShort("m_ispub",  isPublic);
    	 
    	  b1.putDouble("m_lat_cancel",this. cancelLatitude );
    	  b1.putDouble("m_lng_cancel", this.cancelLongitude );
        b1.putDouble("m_lat_last_cancel", this.cancelLastLatitude );
        b1.putDouble("m_lng_last_cancel", this.cancelLastLongitude );

      b1.putInt("m_zoom_cancel", this.cancelZoom);
   b1.putString("m_address_cancel", this.cancelAddress); 
   b1.putString("m_pointguid_cancel", this.cancelPointGuid); 
   b1.putString("m_from_cancel", this.cancelFrom); 
   b1.putString("m_title_cancel", this.cancelTitle); 
   b1.putString("m_filename_cancel", this.cancelFileName); 
   
   b1.putDouble("m_lat_getaddress",geocodeLatitude  );
	    b1.putDouble("m_lng_getaddress", geocodeLongitude );
}

@Override
public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
}

@Override
public void onTouch(MotionEvent event) {
	 // Any touch hides the overlay view.
	 if (infoView !=null)
   {
      	 infoView.setVisibility(View.GONE); 
   }
         // Only single-finger down or up refreshes the radius and label; pinches with two pointers
         // are skipped.
         if ( event.getPointerCount()==1 && (event.getActionMasked()==MotionEvent.ACTION_UP || event.getActionMasked()==MotionEvent.ACTION_DOWN)){
           	visibleDistance = getRadius(mapView);

           	DecimalFormat df =(DecimalFormat)NumberFormat.getInstance();
        	
        	df.setMaximumFractionDigits(1);//设置保留多少位小数 
        	distanceLabel.setText( getResources().getString(R.string.select_distance) + df.format(radiusKm) 
        			+ getResources().getString(R.string.unit_km)  ); 
          }
   // A single-finger lift ends a pan, so the new visible bounds are sent to mapHandler, without
   // "dis".
   if ( event.getPointerCount()==1 && event.getActionMasked()==MotionEvent.ACTION_UP){
	  
	  LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;  
      LatLng  northeast = bounds.northeast;  
      LatLng  southwest = bounds.southwest;  
      
      int _ltLatE6 = (int) (southwest.latitude * 1E6);
      int _ltLngE6 = (int) (southwest.longitude * 1E6); 
      int _rtLatE6 = (int) (northeast.latitude * 1E6);
      int _rtLngE6 = (int) (northeast.longitude * 1E6);

      int ltLatE6 = (int) (southwest.latitude * 1E6);
      int ltLngE6 = (int) (southwest.longitude * 1E6); 
      int rtLatE6 = (int) (northeast.latitude * 1E6);
      int rtLngE6 = (int) (northeast.longitude * 1E6); 

   // 发送当前可视范围
  Message _msg = mapHandler.obtainMessage(10002);
  // Same bounds keys as onCameraChangeFinish and onMapLoaded, in microdegrees.
  Bundle b1 = _msg.getData(); 
  
  b1.putInt("ltLatE6", ltLatE6);
  b1.putInt("ltLngE6", ltLngE6);
  b1.putInt("rtLatE6", rtLatE6);
  b1.putInt("rtLngE6", rtLngE6);
  
  mapHandler.sendMessage(_msg);  
 } 
}
  }
