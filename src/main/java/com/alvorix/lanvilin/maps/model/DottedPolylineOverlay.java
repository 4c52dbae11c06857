/*
 * Draws a line as a row of dots spaced by ground distance. notifyChanged projects the line with
 * the equal-distance projector, densifies it in steps of the dot length, then projects it back.
 * lineSequence receives the densified lat/lng points, while the projected copy supplies the
 * lengths. It then walks the projected length in dot-then-gap steps and adds one segment range per
 * dot. Nothing is drawn until the inherited gMap is set.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.linearref.LengthLocationMap;

import java.util.List;

public class DottedPolylineOverlay extends SegmentedPolylineOverlay {

    public DottedPolylineOverlay(List<LatLng> points, PolylineOptions options, float lengthInMeters) {
        // Builds a WGS84 LineString from the points and delegates to the LineString constructor.
        this(SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(new LatLngSequence(points)), options, lengthInMeters);
    }

    public DottedPolylineOverlay(LineString line, PolylineOptions options, float lengthInMeters) {
        super(line, options);
        this.line = line;
        this.dotLength = lengthInMeters;
    }

    private LineString line;
    private float dotLength;

    @Override
    public void notifyChanged() {
        if (gMap != null) {
            remove();
            ProjectionBufferBuilder builder = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector()).forward(line).densify(dotLength).inverse();
            LineString projectedGeometry = (LineString) builder.getProjectedGeometry();
            LineString inverseGeometry = (LineString) builder.getInverseGeometry();
            lineSequence = (LatLngSequence) inverseGeometry.getCoordinateSequence();
            int dotStartSegment, dotEndSegment;
            // distance along the projected line; advances by one dot and one gap per step
            float lengthIndex = 0;
            do {
                dotStartSegment = LengthLocationMap.getLocation(projectedGeometry, lengthIndex).getSegmentIndex();
                lengthIndex += dotLength;
                dotEndSegment = LengthLocationMap.getLocation(projectedGeometry, lengthIndex).getSegmentIndex();
                lengthIndex += dotLength;
                // A dot whose start and end fall in the same segment adds nothing, and it also
                // ends the loop, so the walk stops at the first such dot. Example: with dotLength
                // 5, the dots cover lengths 0–5, 10–15, 20–25 and so on.
                if (dotStartSegment != dotEndSegment) {
                    addSegment(dotStartSegment, dotEndSegment + 1);
                }
            } while (dotEndSegment != dotStartSegment);
        }
    }
}
