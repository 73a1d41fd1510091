// Stand-in for the old AMap location API (a device's position fix, which the AMap jar here can't supply): hands requests on to Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers with Android's LocationManager on the application context. A request for a provider
 * the platform knows (e.g. "gps") goes to that provider; any other name (the app asks for AMap's
 * hybrid "lbs") goes to every one of GPS and network that exists, or to passive when neither does.
 * Each fix is wrapped in an AMapLocation and handed to the listener on the main looper; a last
 * known fix, if any, is delivered the same way right after registering.
 */
public class LocationManagerProxy {
    private static final String TAG = "LocationManagerProxy";

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, List<LocationListener>> registered = new IdentityHashMap<>();

    private LocationManagerProxy(Context context) {
        Context app = context.getApplicationContext();
        manager = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (listener == null || manager == null) {
            return;
        }
        removeUpdates(listener);
        // Providers come from Android here; AMap's own SDK serves "lbs" with its own network
        // positioning.
        List<String> chosen = providersFor(provider);
        List<LocationListener> bridges = new ArrayList<>();
        Location last = null;
        for (String name : chosen) {
            LocationListener bridge = new Bridge(listener);
            try {
                manager.requestLocationUpdates(name, minTime, minDistance, bridge, Looper.getMainLooper());
                bridges.add(bridge);
                Location known = manager.getLastKnownLocation(name);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (RuntimeException e) { // SecurityException without permission, unknown provider
                Log.w(TAG, "cannot use provider " + name + ": " + e);
            }
        }
        registered.put(listener, bridges);
        if (last != null) {
            final AMapLocation fix = new AMapLocation(last);
            main.post(new Runnable() {
                public void run() {
                    if (registered.containsKey(listener)) {
                        listener.onLocationChanged(fix);
                    }
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> bridges = registered.remove(listener);
        if (bridges != null) {
            for (LocationListener bridge : bridges) {
                manager.removeUpdates(bridge);
            }
        }
    }

    public void destory() {
        for (AMapLocationListener listener : new ArrayList<>(registered.keySet())) {
            removeUpdates(listener);
        }
    }

    private List<String> providersFor(String requested) {
        List<String> all = manager.getAllProviders();
        List<String> chosen = new ArrayList<>();
        if (requested != null && all.contains(requested)) {
            chosen.add(requested);
            return chosen;
        }
        if (all.contains(LocationManager.GPS_PROVIDER)) chosen.add(LocationManager.GPS_PROVIDER);
        if (all.contains(LocationManager.NETWORK_PROVIDER)) chosen.add(LocationManager.NETWORK_PROVIDER);
        if (chosen.isEmpty() && all.contains(LocationManager.PASSIVE_PROVIDER)) chosen.add(LocationManager.PASSIVE_PROVIDER);
        return chosen;
    }

    /** Platform listener that wraps each fix for the app's listener. */
    private static final class Bridge implements LocationListener {
        private final AMapLocationListener target;

        Bridge(AMapLocationListener target) {
            this.target = target;
        }

        @Override
        public void onLocationChanged(Location location) {
            target.onLocationChanged(new AMapLocation(location));
        }

        @Override
        public void onProviderEnabled(String provider) {
            target.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            target.onProviderDisabled(provider);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
            target.onStatusChanged(provider, status, extras);
        }
    }
}
