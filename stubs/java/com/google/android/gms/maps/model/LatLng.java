// Stand-in for the Google Maps Android API (a map renderer, which has no jar here): a geographic position.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /** Latitude is clamped to [-90, 90]; longitude outside [-180, 180] is wrapped into [-180, 180). */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        // 180 stays 180 here; the Maps API gives -180.
        if (longitude < -180.0 || longitude > 180.0) {
            double turns = Math.floor((longitude + 180.0) / 360.0);
            longitude -= turns * 360.0;
        }
        this.longitude = longitude;
    }
}
