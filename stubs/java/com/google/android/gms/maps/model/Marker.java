// Stand-in for the Google Maps Android API (a map renderer, which has no jar here): a marker placed on a map (identity equality, as the app's caches expect).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final List<Marker> shownOn;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; the marker lives in the map's list until remove(). */
    public Marker(MarkerOptions options, List<Marker> shownOn) {
        // The options' icon is dropped here; the Maps API draws it.
        this.position = options.position;
        this.title = options.title;
        this.shownOn = shownOn;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Opens this marker's info window and closes any other open on the same map. */
    public void showInfoWindow() {
        for (Marker other : shownOn) {
            other.infoWindowShown = false;
        }
        infoWindowShown = shownOn.contains(this);
    }

    /** Test-facing: whether showInfoWindow() left this marker's info window open. */
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        shownOn.remove(this);
    }
}
