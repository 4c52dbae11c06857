/*
 * Builds a field outline point by point and keeps a JTS polygon, perimeter length, area and buffer
 * in step with it. Points go into a line string builder. When the line reaches three points, the
 * first point is appended again to close a ring, and that coordinate sequence then serves as both
 * ring and polygon shell. Each public edit changes the line and then calls update(), which
 * recomputes length, area and buffer from the polygon in projected coordinates. addAllPoints
 * inserts its points in a batch and calls update() once at the end.
 */
package com.lanvilin.gps_guidance.maps.model;

import android.util.Log;

import com.lanvilin.gps_guidance.spatial.LatLngLineStringBuilder;
import com.lanvilin.passbuilder.util.PolygonValid;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.List;

/**
 * {@link com.vividsolutions.jts.geom.LineString} builder with live state
 * instance for edit field tips
 */
public class PolygonBuilder {

    //----------------------field's line model with amount of points------------
    private LatLngLineStringBuilder lineStringBuilder = new LatLngLineStringBuilder();
    /**
     * Held as the builder's own sequence, so its size follows edits made through
     * lineStringBuilder. addPoint(LatLng) uses that size as the append index.
     */
    private LatLngSequence lineSequence = (LatLngSequence) lineStringBuilder.getLineString()
            .getCoordinateSequence();
    /**
     * Null until the line first reaches three points. From then on it is the same object as
     * lineSequence, and its last coordinate repeats the first.
     */
    private LatLngSequence ringSequence;
    //------------------------Derivative from line data----------------------------
    private int latLngSize;
    private double length, area;
    private MultiPolygon fieldBuffer;
    private Polygon fieldPolygon;
    /**
     * When true, a polygon that fails isValid, such as a self-intersecting outline, is passed
     * through PolygonValid.makeValid before it is stored.
     */
    private boolean validPolygonsOnly;

    public PolygonBuilder() {
        new PolygonBuilder(false);
    }

    public PolygonBuilder(boolean validPolygonsOnly) {
        this.validPolygonsOnly = validPolygonsOnly;
    }

    public void addPoint(LatLng data) {
        addPoint(lineSequence.size(), data);
    }

    public void addPoint(int index, LatLng data) {
        addPointNoUpdate(index, data);
        update();
    }

    private void addPointNoUpdate(int index, LatLng data) {
        Log.d("addPointNoUpdate", String.valueOf(index) + "; " + latLngSize + "; " + lineSequence.size());
        // With no closed ring yet (fewer than four coordinates), the point is inserted at the
        // index exactly as given.
        if (ringSequence == null || ringSequence.size() < 4) {
            lineStringBuilder.add(index, data, null);
        } else {
            // dis is the distance from the end of the sequence. Zero means the point is being
            // appended.
            int dis = index - lineSequence.size();
            Log.d("addPointNoUpdate", String.valueOf(dis));

            // The closing point must stay last. For [A,B,C,A] with index 4, the closing A is
            // removed to give [A,B,C], D is added at 3, and A is appended again, giving
            // [A,B,C,D,A].
            if (dis == 0) {
                lineStringBuilder.remove(ringSequence.size() - 1);
                lineStringBuilder.add(index - 1, data, null);
                lineStringBuilder.add(ringSequence.get(0), null, false);
            } else if (index < 0) {
                lineStringBuilder.add(index * -1, data, null);
            } else if (index == 0) {
                // The new point becomes both the start and the closing point. For [A,B,C,A],
                // removing the closing A and inserting D at 0 gives [D,A,B,C], and appending D
                // gives [D,A,B,C,D].
                lineStringBuilder.remove(ringSequence.size() - 1);
                lineStringBuilder.add(index, data, null);
                lineStringBuilder.add(ringSequence.size(), data, null);
            } else {
                lineStringBuilder.add(index, data, null);
            }
        }

        // A JTS ring needs at least four coordinates with the first equal to the last, so three
        // open points [A,B,C] become [A,B,C,A].
        if (lineSequence.size() >= 3) {
            if (lineSequence.size() == 3) {
                lineStringBuilder.add(lineSequence.size(), lineSequence.get(0), lineSequence.get(0));
                ringSequence = lineSequence;
            }
            // The polygon is created once on the live ring. Later edits only call geometryChanged,
            // so JTS drops its cached envelope; a repaired polygon is not on the ring, so it is made
            // again.
            if (fieldPolygon == null || fieldPolygon.getExteriorRing().getCoordinateSequence() != ringSequence) {
                Polygon polygon = SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(ringSequence);
                if (!polygon.isValid() && validPolygonsOnly) {
                    polygon = solvePolygon(polygon);
                }
                fieldPolygon = polygon;
            } else {
                fieldPolygon.geometryChanged();
            }
        }
        latLngSize = lineSequence.size();
    }

    private Polygon solvePolygon(Polygon polygon) {
        PolygonValid polygonValid = new PolygonValid();
        return polygonValid.makeValid(polygon);
    }

    /**
     * Points are appended without recomputing the metrics each time. A single update() runs after
     * the last one.
     */
    public void addAllPoints(List<LatLng> points) {
        for (LatLng point : points) {
            addPointNoUpdate(lineSequence.size(), point);
        }
        update();
    }

    public void setPoint(int index, LatLng data) {
        lineStringBuilder.set(index, data);

        // Moving the first point of a closed ring also moves its closing copy, so the ring stays
        // closed.
        if (index == 0 && ringSequence != null) {
            lineStringBuilder.set(ringSequence.size() - 1, data);
        }

        update();
    }

    public void removePoint(int index) {
        lineStringBuilder.remove(index);
        if (ringSequence != null) {
            if (index == 0 && ringSequence.size() >= 4) {
                lineStringBuilder.set(lineSequence.size(), lineSequence.get(0));
            } else if (ringSequence.size() < 4) {
                lineStringBuilder.remove(lineSequence.size());
                lineSequence = ringSequence;
                ringSequence = null;
            }
        }

        // With fewer than three points there is no polygon, so the polygon, buffer and metrics are
        // cleared instead of recomputed.
        if (lineSequence.size() < 3) {
            fieldPolygon = null;
            fieldBuffer = null;
            length = 0d;
            area = 0d;
        } else {
            update();
        }
    }

    public void update() {
        // Does nothing until a polygon exists, so callers on short lines get the previous or zero
        // metrics.
        if (fieldPolygon == null) {
            return;
        }
        Log.d("addPointNoUpdate", fieldPolygon.toString());
        // Length is the perimeter of the zero-distance buffer under the equal-distance projector.
        // Area comes from the builder's default projection, and the buffer is projected back to
        // lat/lng.
        length = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector())
                .forward(fieldPolygon).buffer(0d).getProjectedBuffer().getLength();
        ProjectionBufferBuilder equalAreaBuilder = new ProjectionBufferBuilder()
                .forward(fieldPolygon).buffer(0d).inverseBuffer();
        area = equalAreaBuilder.getProjectedBuffer().getArea();
        Geometry inverseBuffer = equalAreaBuilder.getInverseBuffer();
        // A single Polygon result is wrapped so that fieldBuffer is always a MultiPolygon.
        fieldBuffer = (inverseBuffer instanceof MultiPolygon) ?
                (MultiPolygon) inverseBuffer :
                SpatialUtils.getWGS84LatLngGeometryFactory()
                        .createMultiPolygon(new Polygon[]{(Polygon) inverseBuffer});
    }

    public LineString getFieldLine() {
        return lineStringBuilder.getLineString();
    }

    public LatLngSequence getLineSequence() {
        return lineSequence;
    }

    public LatLngSequence getRingSequence() {
        return ringSequence;
    }

    public double getLength() {
        return length;
    }

    public double getArea() {
        return area;
    }

    public MultiPolygon getFieldBuffer() {
        return fieldBuffer;
    }

    /**
     * A value set here stays until the next update() replaces it.
     */
    public void setFieldBuffer(MultiPolygon fieldBuffer) {
        this.fieldBuffer = fieldBuffer;
    }

    public Polygon getFieldPolygon() {
        return fieldPolygon;
    }

}
