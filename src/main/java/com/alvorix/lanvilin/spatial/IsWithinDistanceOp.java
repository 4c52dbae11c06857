package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Arrays;
import java.util.List;

/**
 * Distance check for LatLng geometries, performed in an equal-distance projection.
 */
public class IsWithinDistanceOp {


    /**
     * Only the exterior ring is used; holes play no part.
     */
    public static boolean isWithinDistance(LatLng point, Polygon polygon, double distance) {
        return isWithinDistance(point, (LatLngSequence) polygon.getExteriorRing().getCoordinateSequence(), distance);
    }

    /**
     * Tests whether the point is within/eq to the given distance of container.
     *
     * @param distance distance in units of the equal-distance projection
     * @return whether the point is within/eq to the given distance of geometry.
     */
    public static boolean isWithinDistance(LatLng point, List<LatLng> polygon, double distance) {
        // Distance is measured to the ring outline, not the area, so a point inside that is
        // farther than distance from every edge gives false. The list must be closed to form a
        // ring.
        Projector p = SpatialUtils.getEqualDistanceProjector();

        Point checkPoint = new Point(p.forward(new LatLngSequence(Arrays.asList(point))), SpatialUtils.getDefaultGeometryFactory());
        Geometry checkGeometry = SpatialUtils.getDefaultGeometryFactory().createLinearRing(p.forward(polygon));

        return checkPoint.isWithinDistance(checkGeometry, distance);
    }
}
