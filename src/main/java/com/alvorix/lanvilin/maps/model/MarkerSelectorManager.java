/*
 * Keeps a set of registered markers and at most one selected marker among them, and serves as a
 * GoogleMap marker-click listener. Clicks and direct select calls both go through select, which
 * always deselects first. The listener therefore sees the old marker deselected before a new one
 * is selected.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashSet;

public class MarkerSelectorManager implements GoogleMap.OnMarkerClickListener {

    public static interface MarkerSelectorListener {
        public void onMarkerSelected(Marker marker);

        public void onMarkerDeselected(Marker marker);
    }

    private HashSet<Marker> markers = new HashSet<Marker>();

    private Marker selectedMarker;

    private MarkerSelectorListener listener;

    public MarkerSelectorManager() {
    }

    public void addMarker(Marker marker) {
        markers.add(marker);
    }

    public void removeMarker(Marker marker) {
        // Removing the selected marker also clears the selection.
        markers.remove(marker);
        if (marker.equals(selectedMarker)) {
            deselect();
        }
    }

    public void select(Marker marker) {
        deselect();
        // An unregistered marker leaves nothing selected, though the previous marker was still
        // deselected.
        if (markers.contains(marker)) {
            selectedMarker = marker;
            if (listener != null) {
                listener.onMarkerSelected(marker);
            }
        }
    }

    public void deselect() {
        if (selectedMarker != null && listener != null) {
            listener.onMarkerDeselected(selectedMarker);
        }
        selectedMarker = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false for a repeat click or an unregistered marker lets the map apply its
        // default click behaviour; true consumes the click.
        if (selectedMarker != null && selectedMarker.equals(marker)) {
            return false;
        }
        if (markers.contains(marker) == false) {
            return false;
        }
        select(marker);
        return true;
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    public boolean isSelected() {
        return selectedMarker != null;
    }

    public void setListener(MarkerSelectorListener listener) {
        this.listener = listener;
    }
}
