package com.lanvilin.task_manager.poi;

import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;

/**
 * A point-of-interest screen: told the coordinates entered by hand and the POI whose marker was
 * tapped on the map.
 */
public interface PoiListener {
    void onLatLonAdd(double lat, double lon);

    void onMarkerClick(PointOfInterest poi);
}
