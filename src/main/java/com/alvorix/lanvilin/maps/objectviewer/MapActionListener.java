/*
 * Callback telling an activity whether a track's geometry was available when loaded.
 */
package com.alvorix.lanvilin.maps.objectviewer;

public interface MapActionListener {
    void onTrackGeometryLoad(boolean isLoaded);
}
