/*
 * Immutable snapshot of a field recording handed to FieldRecorderListener. It adds the field line,
 * its buffer and a geometryChanged flag to the base state, so a listener can tell whether the
 * geometry changed since the previous notification.
 */
package com.lanvilin.gps_guidance.recorder;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

public class FieldRecordingState extends Recorder.RecordingState {

    public final LineString fieldLine; // Geometry line for field
    public final MultiPolygon fieldBuffer; // Geometry buffer for field
    public final boolean geometryChanged;

    /**
     * Package-private, so only classes in this package, such as FieldRecorder, build snapshots.
     */
    @SuppressWarnings("checkstyle:ParameterNumber")
    FieldRecordingState(boolean running, long runningTime, LatLng latLng, LatLng implementLatLng, float bearing, float implementBearing, GpsFixQuality fixQuality, float gpsSpeed, double geometryLength, double geometryArea, boolean geometryChanged, LineString fieldLine, MultiPolygon fieldBuffer, boolean goesReverse) {
        super(running, runningTime, latLng, implementLatLng, bearing, implementBearing, fixQuality, gpsSpeed, geometryLength, geometryArea, goesReverse);
        this.geometryChanged = geometryChanged;
        this.fieldLine = fieldLine;
        this.fieldBuffer = fieldBuffer;
    }

}
