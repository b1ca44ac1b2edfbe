// Stand-in for Google Maps' GoogleMap (play-services-maps), with no tiles and no Play services:
// it keeps the markers, polylines, map type and camera, and calls back the listeners the app sets.
// animateCamera moves the camera at the main looper's next turn (a later animateCamera replaces a
// pending one) and then calls onCameraMove. Its view (MapSurface) turns a tap into a marker click
// (default when the listener returns false: open the marker's info window and centre on it) or a
// map click, a long press into a marker drag (draggable marker under the finger: drag start, each
// move, drag end on release) or a map long click, and a drag of the map into camera moves, all at
// the LatLng under the finger (see Projection). getMarkers/getPolylines let a test read the map.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final MapSurface surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM, 0, 0);
    private Runnable pendingCameraMove;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap(MapSurface surface) {
        this.surface = surface;
        surface.map = this;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
        surface.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::onInfoWindowShown);
        markers.add(marker);
        surface.invalidate();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        surface.invalidate();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        surface.invalidate();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update) {
        handler.removeCallbacks(pendingCameraMove);
        pendingCameraMove = () -> moveCamera(update.resolve(density()));
        handler.post(pendingCameraMove);
    }

    public Projection getProjection() {
        return new Projection(camera, surface.getWidth(), surface.getHeight(), density());
    }

    private float density() {
        return surface.getResources().getDisplayMetrics().density;
    }

    private void moveCamera(CameraPosition position) {
        camera = position;
        surface.invalidate();
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    private void onInfoWindowShown(Marker shown) {
        for (Marker marker : markers) {
            if (marker != shown) marker.hideInfoWindow();
        }
        surface.invalidate();
    }

    // ---- gestures, from MapSurface (screen points in view px) ----

    void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
                animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing)));
            }
        } else {
            for (Marker each : markers) each.hideInfoWindow();
            surface.invalidate();
            if (mapClickListener != null) mapClickListener.onMapClick(getProjection().at(x, y));
        }
    }

    /** Returns the marker that starts being dragged, or null after a map long click. */
    Marker longPress(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null && marker.isDraggable()) {
            if (markerDragListener != null) markerDragListener.onMarkerDragStart(marker);
            return marker;
        }
        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(getProjection().at(x, y));
        return null;
    }

    void drag(Marker marker, float x, float y) {
        marker.setPosition(getProjection().at(x, y));
        surface.invalidate();
        if (markerDragListener != null) markerDragListener.onMarkerDrag(marker);
    }

    void dragEnd(Marker marker) {
        if (markerDragListener != null) markerDragListener.onMarkerDragEnd(marker);
    }

    /** The finger moved the map by dx, dy px: the camera follows at once. */
    void pan(float dx, float dy) {
        LatLng target = getProjection().at(surface.getWidth() / 2.0 - dx, surface.getHeight() / 2.0 - dy);
        moveCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    /** The top-most marker within 24 dp of the point, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        double reach = 24 * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            android.graphics.Point p = projection.toScreenLocation(markers.get(i).getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= reach) return markers.get(i);
        }
        return null;
    }
}
