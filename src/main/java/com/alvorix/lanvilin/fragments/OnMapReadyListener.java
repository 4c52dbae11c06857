package com.alvorix.lanvilin.fragments;

import com.google.android.gms.maps.GoogleMap;

/**
 * Told by GoogleMapFragment when its map is ready.
 */
public interface OnMapReadyListener {
    void onMapReady(GoogleMap googleMap);
}
