/*
 * Keeps the newest Location per provider name in a static map shared by all instances, guarded by
 * a static lock and saved to shared preferences as one delimited string. getLocation2 ANDs the
 * providers the system allows with providerMask and registers this listener for GPS and/or network
 * updates. It feeds each last-known fix through onLocationChanged and queues a delayed message on
 * timeoutHandler. It then returns the newest cached fix. A static helper reverse-geocodes
 * coordinates over HTTP and takes the first result's formatted_address.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTracker implements LocationListener {
	/**
	 * Bit 1 selects GPS and bit 2 selects network; a provider is used only when its bit is set
	 * both here and in queryProviderMask's result.
	 */
	public static byte providerMask = 0x07;
	/**
	 * 10 minutes (600000 ms), used both as the GPS update interval and as the least gap between
	 * two GPS registrations.
	 */
	public static long minInterval = 10 * 60 * 1000;
	
	private Handler timeoutHandler = new TimeoutHandler(this);
	/**
	 * Starting at 0 means the first call always passes the interval check, since now minus 0
	 * exceeds 600000.
	 */
	private long lastRequestTime = 0;
	private Context context;
	private static final byte[] lock = new byte[0];
	/**
	 * One entry per provider name, so a later put replaces the earlier fix whatever its timestamp.
	 */
	private static Map cache = new HashMap();

	/**
	 * Returns "" for an empty or "NETWORKERROR" reply, the address for an OK status, and null for
	 * any other status or any parse failure.
	 */
	public static String reverseGeocode(String latitude, String longitude, String language) {
		String address = null;
		try {
			String url = "http://google.cn//maps/api/geocode/json";
			String postData = String.format("sensor=false&language=%s&latlng=%s,%s", language, latitude, longitude);
			String result = HttpUtil.fetchText(url, postData);
			
			if (result == null || result.length() <= 0 || "NETWORKERROR".equals(result)) {
				return "";
			}
			try {
				JSONObject resultObject = new JSONObject(result);
				if (resultObject.getString("status").equalsIgnoreCase("OK")) {
					JSONArray array = (JSONArray)resultObject.get("results");
					// An empty results array throws here; the inner catch logs it and the method
					// returns null.
					JSONObject mainAddress = array.getJSONObject(0);
					String address2 = mainAddress.getString("formatted_address");
					if (address2 != null)
						address = address2;
					if (address == null) address = "";
					return address;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static void cacheLocation(Location location) {
		if (location != null) {
			synchronized (lock) {
				cache.put(location.getProvider(), location);
			}
		}
	}

	/**
	 * String.split drops trailing empty strings, so a record whose sixth field is empty yields
	 * five parts and is rejected below. Unparseable numeric fields become 0.
	 */
	private static Location parseLocation(String data) {
		Location location = null;
		if (data == null || data.length() == 0) return null;
		// The regex escapes $, % and ^ so that it matches the literal "$%^" written by
		// serializeLocation.
		String seperator = "\\$\\%\\^";
		String[] parts = data.split(seperator);
		if (parts.length < 6) return null;
		location = new Location(parts[0]);
		double d;
		try {
			d = Double.parseDouble(parts[1]);
		} catch (Exception ex) {
			d = 0;
		}
		location.setLatitude(d);
		try {
			d = Double.parseDouble(parts[2]);
		} catch (Exception ex) {
			d = 0;
		}
		location.setLongitude(d);
		long time;
		try {
			time = Long.parseLong(parts[3]);
		} catch (Exception ex) {
			time = 0;
		}
		location.setTime(time);
		float f;
		try {
			f = Float.parseFloat(parts[4]);
		} catch (Exception ex) {
			f = 0;
		}
		location.setAccuracy(f);
		if (parts[5].length() > 0) {
			Bundle extras = new Bundle();
			extras.putString("addr", parts[5]);
			location.setExtras(extras);
		}
		return location;
	}

	/**
	 * The field order (provider, latitude, longitude, time, accuracy, address) must match the
	 * indexes read in parseLocation; each record ends with "!@#".
	 */
	private static String serializeLocation(Location location) {
		if (location == null) return "";
		String addr = "";
		// only cell tower locations carry an address
		if (location.getProvider()!=null && location.getProvider().equals("celltower")) {
			Bundle extras = location.getExtras();
			if (extras != null) addr = extras.getString("addr");
			if (addr == null) addr = "";
		}
		StringBuffer buffer = new StringBuffer(1024);
		try {
			buffer.append(location.getProvider());
			buffer.append("$%^");
			buffer.append(location.getLatitude());
			buffer.append("$%^");
			buffer.append(location.getLongitude());
			buffer.append("$%^");
			buffer.append(location.getTime());
			buffer.append("$%^");
			buffer.append(location.getAccuracy());
			buffer.append("$%^");
			buffer.append(addr);
			buffer.append("!@#");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * Rewrites the whole cache into the key "data" on every call; commit writes synchronously.
	 */
	private void saveCache() {
		StringBuffer buffer = new StringBuffer(1024);
		for (Iterator i = cache.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			buffer.append(serializeLocation((Location)entry.getValue()));
		}
		        SharedPreferences.Editor sharedPreferencesEditor = this.context.getSharedPreferences("GPSDATA", 32768).edit();
        		sharedPreferencesEditor.putString("data", buffer.toString());
        		sharedPreferencesEditor.commit();
	}

	/**
	 * On an exception, the error is reported to analytics and the fixes parsed so far are still
	 * returned.
	 */
	private ArrayList loadCache() {
		ArrayList locations = new ArrayList();
		try {
			String dataString = context.getSharedPreferences("GPSDATA", 32768).getString("data", "");
			if (dataString == null || dataString.length()<0) return locations;
			String[] items = dataString.split("\\!\\@\\#");
			int i;
			for (i=0; i<items.length; i++) {
				Log.v("GPS", items[i]);
				Location loc = parseLocation(items[i]);
				if (loc != null) {
					locations.add(loc);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MobclickAgent.reportError(this.context, ex);
		}
		return locations;
	}
	
	/**
	 * Matches by substring against the system setting that lists the allowed providers; GPS sets
	 * bit 1 and network sets bit 2.
	 */
	private byte queryProviderMask() {
		byte mask = 0;
		ContentResolver contentResolver = context.getContentResolver();
		String providers = Settings.Secure.getString(contentResolver, "location_providers_allowed");
		if (providers.indexOf(LocationManager.GPS_PROVIDER) >= 0) mask |= 1;
		if (providers.indexOf(LocationManager.NETWORK_PROVIDER) >= 0) mask |= 2;
		return mask;
	}
    
	LocationManager locationManager;

    public LocationTracker(LocationManager lm, Context ctx) {
        locationManager = lm;
        context = ctx;
    }
    
	/**
	 * The result always comes from getCachedLocation(null). It can be null when nothing is cached,
	 * or older than any fix requested here, because updates arrive later through
	 * onLocationChanged.
	 */
	public Location getLocation2() { 
		Location location;
		try {
			byte mask = queryProviderMask();
			Log.i("com.placeapp", "getLocation()-->" + Thread.currentThread().getName());
			if (locationManager != null) {
				// Example: calls at t and at t+5 minutes both pass the mask checks, but only the
				// first registers GPS, since 300000 is not greater than 600000.
				if (((mask & 1) > 0) && ((providerMask & 1) > 0) && (new Date()).getTime()-lastRequestTime>minInterval) {
				    Log.d("GPS", "注册Location请求，Using location provider: GPS");
				    // The time is stored before registering, so a registration that throws still
				    // delays the next GPS attempt.
				    lastRequestTime = (new Date()).getTime();
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minInterval, 0, this);
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					// getLastKnownLocation may return null; onLocationChanged then skips caching
					// but still saves.
					onLocationChanged(location);
					// stop the GPS updates after one minute
					Message timeoutmessage = timeoutHandler.obtainMessage(30000);
					timeoutHandler.sendMessageDelayed(timeoutmessage, 1 * 60 * 1000);
				}
				// Network has no interval gate, so each call registers it again with a 5-minute
				// (300000 ms) update interval.
				if ((mask & 2) > 0 && (providerMask & 2) > 0) {
				    Log.d("GPS", "注册Location请求，Using location provider: Network");
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 0, this);
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					onLocationChanged(location);
					// stop the network updates after one minute too
					timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(30000), 1 * 60 * 1000);
				}
			} else {
				Log.i("GPS", "locationManager == null");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		location = getCachedLocation(null);
		if (location!=null && (new Date().getTime()-location.getTime())>10*60*1000) {
		}
		return location;
	}

	public Location getCachedLocation(String provider) {
		Location location = null;
		Location loc;

		synchronized(lock) {
			// The saved data is loaded only while the in-memory map is empty; calling
			// cacheLocation inside this block is fine because Java monitors are reentrant.
			if (cache.size() == 0) {
				ArrayList locations = loadCache();
				Iterator i = locations.iterator();
				while (i.hasNext()) {
					loc = (Location)i.next();
					cacheLocation(loc);
				}
			}
		}
		
		if (provider == null) {
			// newest location of any provider
			for (Iterator i=cache.entrySet().iterator(); i.hasNext(); ) {
				loc = (Location)((Map.Entry) i.next()).getValue();
				// Keeps the strictly newer fix; for example, GPS at time 100 and network at time
				// 200 gives network, and on a tie the first one iterated wins.
				if (location != null && location.getTime() >= loc.getTime()) continue;
				location = loc;
			}
		} else {
			if (cache.containsKey(provider)) {
				location = (Location)cache.get(provider);
			}
		}
		return location;
	}
	
	/**
	 * Every callback persists the full cache, so a fix survives restarts once it has been saved
	 * and read back.
	 */
	public void onLocationChanged(Location location) {
	    if (location != null) {
	        cacheLocation(location);
	    }
		this.saveCache();
	}

	public void onProviderDisabled(String s) {
	}

	public void onProviderEnabled(String s) {
	}

	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

}
