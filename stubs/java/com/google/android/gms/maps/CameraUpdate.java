// Stand-in for Google Maps' CameraUpdate (play-services-maps): a camera move made by
// CameraUpdateFactory, worked out against the current camera when GoogleMap.animateCamera runs it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.bounds = null;
        this.width = this.height = this.padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this.position = null;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this update; bounds are centred and fitted into width x height less padding. */
    CameraPosition resolve(float density) {
        // Unlike Google Maps, where the map works out a CameraUpdate's effect itself, this stub
        // works out the new camera here in resolve, from the fields and the display density.
        CameraPosition result = position;
        if (bounds != null) {
            double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
            double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
            double zoomX = Math.log((width - 2.0 * padding) / (east - west) / Projection.worldSize(0, density)) / Math.log(2);
            double zoomY = Math.log((height - 2.0 * padding) / (south - north) / Projection.worldSize(0, density)) / Math.log(2);
            LatLng centre = Projection.latLng((west + east) / 2, (north + south) / 2);
            result = new CameraPosition(centre, (float) Math.min(zoomX, zoomY), 0, 0);
        }
        float zoom = Double.isNaN(result.zoom) ? Projection.MAX_ZOOM
                : Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, result.zoom));
        float tilt = Math.max(0, Math.min(90, result.tilt));
        float bearing = ((result.bearing % 360) + 360) % 360;
        return new CameraPosition(result.target, zoom, tilt, bearing);
    }
}
