package com.alvorix.lanvilin.maps;

import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A map measurement kept across recreation until the map is ready to take it back: its kind, the
 * geometry it edits, whether it follows GPS or is a ruler, and its points.
 */
public class RulerHelper {
    private final EMapMeasurement m;
    private int geometryId = -1;
    private boolean gps;
    private boolean ruler;
    private List<LatLng> positions;

    public RulerHelper(EMapMeasurement m) {
        this.m = m;
    }

    public EMapMeasurement getM() {
        return m;
    }

    public int getGeometryId() {
        return geometryId;
    }

    public void setGeometryId(int geometryId) {
        this.geometryId = geometryId;
    }

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public boolean isRuler() {
        return ruler;
    }

    public void setRuler(boolean ruler) {
        this.ruler = ruler;
    }

    public List<LatLng> getPositions() {
        return positions;
    }

    public void setPositions(List<LatLng> positions) {
        this.positions = positions;
    }
}
