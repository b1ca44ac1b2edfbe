// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): told by the stand-in
// SupportMapFragment.getMapAsync when its GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
