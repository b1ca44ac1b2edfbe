// Stand-in for Google Maps' Projection (play-services-maps), the stand-in map's own geometry:
// a plain Web-Mercator projection, north up (bearing and tilt are kept by the camera but not
// drawn). The camera target is at the view's centre; at zoom z the world is 256 * 2^z dp wide
// (dp = px / display density). Screen points are view pixels from the view's top-left corner.
// The stand-in map turns taps into LatLngs with it; a test aims its taps with toScreenLocation.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final CameraPosition camera;
    private final int width, height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public Point toScreenLocation(LatLng point) {
        double world = worldSize(camera.zoom, density);
        double dx = x(point.longitude) - x(camera.target.longitude);
        dx -= Math.floor(dx + 0.5); // the shorter way round the globe
        double dy = y(point.latitude) - y(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * world), (int) Math.round(height / 2.0 + dy * world));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    LatLng at(double screenX, double screenY) {
        double world = worldSize(camera.zoom, density);
        return latLng(x(camera.target.longitude) + (screenX - width / 2.0) / world,
                y(camera.target.latitude) + (screenY - height / 2.0) / world);
    }

    /** The world's width in px at a zoom. */
    static double worldSize(float zoom, float density) {
        return 256 * Math.pow(2, zoom) * density;
    }

    /** Longitude to the world's x, 0..1 west to east. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to the world's y, 0..1 north to south (clamped near the poles). */
    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The world's x and y back to a LatLng (longitude wrapped to -180..180). */
    static LatLng latLng(double x, double y) {
        double longitude = (x - Math.floor(x)) * 360 - 180;
        double clampedY = Math.max(0, Math.min(1, y));
        double latitude = 90 - Math.toDegrees(2 * Math.atan(Math.exp((clampedY - 0.5) * 2 * Math.PI)));
        return new LatLng(latitude, longitude);
    }
}
