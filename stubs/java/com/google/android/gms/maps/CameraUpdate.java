// Stand-in for the Google Maps Android API (a map renderer, which has no jar here): a change to the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera position after applying this update to current. */
    abstract CameraPosition apply(CameraPosition current);
}
