// Stand-in for the old AMap location API (a device's position fix, which the AMap jar here can't supply): a fix as the app reads it.
package com.amap.api.location;

import android.location.Location;

/** A position fix; the app reads only getLatitude()/getLongitude(), inherited from Location. */
public class AMapLocation extends Location {
    /**
     * Holds only Location's fields; AMap's real class also carries address data.
     */
    public AMapLocation(Location fix) {
        super(fix);
    }
}
