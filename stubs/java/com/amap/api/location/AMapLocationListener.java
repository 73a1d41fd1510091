// Stand-in for the old AMap location API (a device's position fix, which the AMap jar here can't supply): the callback the app implements.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
