// Stand-in for the Google Maps Android API (a map renderer, which has no jar here): maps the camera onto the screen (web mercator, 256 * 2^zoom px per world width).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Only getVisibleRegion exists here; the Maps API's Projection also converts between screen points
 * and LatLng.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** The rectangle seen by a width x height view centred on the camera target (tilt/bearing ignored). */
    public VisibleRegion getVisibleRegion() {
        double world = 256.0 * Math.pow(2.0, camera.zoom);
        double cx = (camera.target.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double west, east;
        if (width >= world) {
            west = -180.0;
            east = 180.0;
        } else {
            west = new LatLng(0, (cx - width / 2.0) / world * 360.0 - 180.0).longitude;
            east = new LatLng(0, (cx + width / 2.0) / world * 360.0 - 180.0).longitude;
        }
        double north = latitudeAt(Math.max(0.0, cy - height / 2.0), world);
        double south = latitudeAt(Math.min(world, cy + height / 2.0), world);
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    private static double latitudeAt(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / world))));
    }
}
