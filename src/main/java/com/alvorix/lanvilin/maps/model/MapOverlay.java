package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Something drawn on the Google map (polygons, tracks, markers) that can be added, removed,
 * shown or hidden as a whole.
 */
public interface MapOverlay {

    /** Bounds of an overlay that covers no area (a single point at 0,0); compared by reference. */
    LatLngBounds EMPTY_BOUNDS = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));

    void add(GoogleMap gMap);

    void remove();

    void setVisible(boolean visible);

    boolean isVisible();

    /** The area the overlay covers, or null when it covers none. */
    LatLngBounds getBounds();

    void onCameraIdle();
}
