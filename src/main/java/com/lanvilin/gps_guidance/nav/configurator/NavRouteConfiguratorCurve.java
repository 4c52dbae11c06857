/*
 * Builds a curved guidance route from the recorded points between indices A and B. The section is
 * copied, both ends are pushed outward along their end segments, and the result becomes a WGS84
 * line string. If that line crosses itself, it is split and only the longest piece is kept, with
 * length measured in a local equal-distance projection. The line is then simplified in the
 * projected plane and converted back to latitude and longitude.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.Projector;
import com.alvorix.lanvilin.spatial.SelfIntersectionDetector;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.LinkedList;

public class NavRouteConfiguratorCurve extends NavRouteConfigurator {

    /**
     * distance tolerance for route simplification
     */
    private static final double CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE = .2;

    /**
     * distance to extend base route before processing
     */
    private static final double EXTEND_DISTANCE = 500;

    public NavRouteConfiguratorCurve(TrackEntity track) {
        super(track);
    }

    @Override
    public NavRouteConfiguration createConfiguration() {

        if (pointAindex == -1 || pointBindex == -1)
            throw new IllegalStateException("No points were created");

        @SuppressWarnings("unchecked")
        LatLngSequence routeLatLngSequence = new LatLngSequence(new LinkedList(latLngSequence.subList(pointAindex, pointBindex + 1)));
        // A single-point range has no segment to extend along, so it is left unchanged.
        if (routeLatLngSequence.size() > 1) {
            int lastIndex = routeLatLngSequence.size() - 1;
            routeLatLngSequence.set(0, extendSegment(routeLatLngSequence.get(1),
                    routeLatLngSequence.get(0), EXTEND_DISTANCE));
            routeLatLngSequence.set(lastIndex, extendSegment(routeLatLngSequence.get(lastIndex - 1),
                    routeLatLngSequence.get(lastIndex), EXTEND_DISTANCE));
        }

        LineString route = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(routeLatLngSequence);
        // The projection is centred on the extended first point and is reused for both the length
        // comparison and the simplification.
        Projector projector = SpatialUtils.getEqualDistanceProjector(routeLatLngSequence.get(0));

        SelfIntersectionDetector siDetector = new SelfIntersectionDetector(route);
        if (siDetector.hasSelfIntersection()) {
            ArrayList<LineString> lineStrings = siDetector.extractLineStrings();
            if (lineStrings.size() > 0) {
                int maxLengthLineStringIndex = 0;
                double maxLength = 0;
                // Strict comparison keeps the first piece when lengths are equal; if every piece
                // has zero length, index 0 is chosen.
                int i = 0;
                for (LineString lineString : lineStrings) {
                    double length = new ProjectionBufferBuilder(projector)
                            .forward(lineString)
                            .getProjectedGeometry()
                            .getLength();
                    if (length > maxLength) {
                        maxLengthLineStringIndex = i;
                        maxLength = length;
                    }
                    i++;
                }
                route = lineStrings.get(maxLengthLineStringIndex);
            }
        }

        // The simplification tolerance applies to projected coordinates, not to degrees.
        LineString simpleRoute = (LineString) new ProjectionBufferBuilder(projector)
                .forward(route)
                .simplify(CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE)
                .inverse()
                .getInverseGeometry();

        return new NavRouteConfiguration(simpleRoute, pattern, coverageWidth);
    }
}
