/*
 * Holds the geometry of a field being recorded and hands it to listeners as FieldRecordingState
 * snapshots. FieldRecorderService pushes each PolygonBuilder result through onFieldBuilderChanged,
 * which also raises a changed flag. getCurrentState copies the geometry and flag into a snapshot,
 * and notifyListeners clears the flag once the base notification has run.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

public class FieldRecorder extends Recorder<FieldRecordingState, FieldRecorder.FieldRecorderListener> {

    private volatile LineString fieldLine; // Geometry line for field
    private volatile Polygon fieldPolygon; // Geometry polygon for field
    private volatile MultiPolygon fieldBuffer; // Geometry buffer for field
    private volatile boolean geometryChanged;

    public FieldRecorder(Context context) {
        super(context);
    }

    @Override
    protected void notifyListeners() {
        super.notifyListeners();
        geometryChanged = false;
    }

    @Override
    protected void notifyListener(FieldRecordingState state, FieldRecorderListener listener) {
        listener.onFieldRecordingStateChanged(state);
    }

    @Override
    public FieldRecordingState getCurrentState() {
        // Implement bearing is passed as 0 here, and fieldPolygon is not part of the snapshot.
        return new FieldRecordingState(running, getRunningTime(), latLng, implementLatLng, bearing, 0f, fixQuality, gpsSpeed, geometryLength, geometryArea, geometryChanged, fieldLine, fieldBuffer, goesReverse);
    }

    public void onFieldBuilderChanged(PolygonBuilder polygonBuilder) {
        fieldLine = polygonBuilder.getFieldLine();
        fieldPolygon = polygonBuilder.getFieldPolygon();
        fieldBuffer = polygonBuilder.getFieldBuffer();

        geometryLength = polygonBuilder.getLength();
        geometryArea = polygonBuilder.getArea();
        geometryChanged = true;
    }

    public interface FieldRecorderListener {
        void onFieldRecordingStateChanged(FieldRecordingState state);
    }
}
