// Stand-in for Google Maps' Marker (play-services-maps): a marker that GoogleMap.addMarker put on
// the stand-in map. The map moves it while it is dragged (setPosition) and keeps one info window
// open at a time (showInfoWindow / hideInfoWindow).
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private LatLng position;
    private final String title;
    private final boolean draggable;
    private boolean infoWindowShown;
    private final Consumer<Marker> onInfoWindowShown;

    /** Made by the stand-in GoogleMap.addMarker only, which is told when the info window opens. */
    public Marker(MarkerOptions options, Consumer<Marker> onInfoWindowShown) {
        position = options.getPosition();
        title = options.getTitle();
        draggable = options.isDraggable();
        this.onInfoWindowShown = onInfoWindowShown;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onInfoWindowShown.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
