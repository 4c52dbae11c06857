package com.alvorix.lanvilin.spatial;

import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.buffer.BufferOp;
import com.vividsolutions.jts.operation.buffer.BufferParameters;
import com.vividsolutions.jts.util.AssertionFailedException;

@SuppressWarnings({"SameParameterValue", "UnusedReturnValue"})
public class TrackBufferOp {

    /**
     * Computes the buffer of a geometry using 8 quadrant segments and
     * {@link BufferParameters#CAP_FLAT} end caps.
     *
     * @param geom     the input geometry
     * @param distance the buffer distance
     * @return the buffered geometry filtered to a polygon, or null if the buffer operation failed
     */
    public static Polygon buffer(Geometry geom, double distance) {
        // Use 8 segments per quadrant for round joins. Flat caps cut the track ends square instead
        // of extending them by the distance.
        BufferParameters params = new BufferParameters(8, BufferParameters.CAP_FLAT);
        return buffer(geom, distance, params);
    }

    /**
     * Computes the buffer of a geometry with the given buffer parameters.
     *
     * @param geom     the input geometry
     * @param distance the buffer distance
     * @param params   buffer parameters
     * @return the buffered geometry filtered to a polygon, or null if the buffer operation failed
     */
    public static Polygon buffer(Geometry geom, double distance, BufferParameters params) {
        try {
            // The distance is in the same units as the geometry's coordinates.
            Geometry polygon = BufferOp.bufferOp(geom, distance, params);
            return ProjectionBufferBuilder.filterPolygon(polygon);
        } catch (AssertionFailedException afe) {
            CrashlyticsUtils.logThrowable(afe);
            return null;
        }
    }

}
