// Stand-in for the Google Maps Android API (a map renderer, which has no jar here): the part of the world the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /**
     * Only the bounds here; the Maps API also gives the four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
