/*
 * Builds a straight guidance line from two manually entered positions, extended outward past each
 * end, using the track's coverage width.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.LineString;

import java.util.Arrays;

public class NavRouteConfiguratorStraightManual extends NavRouteConfigurator {
    /**
     * distance to move base segment points before processing
     */
    private static final int MOVE_POINT_DISTANCE = 500;


    public NavRouteConfiguratorStraightManual(TrackEntity track) {
        super(track);
    }

    @Override
    public NavRouteConfiguration createConfiguration() {
        // Indexed points are ignored here; only setAManual and setBManual satisfy this check, and
        // a zero coverage width also fails it.
        if (pointAManual == null || pointBManual == null || coverageWidth == 0)
            throw new IllegalStateException("No points were created");

        // As in the indexed variant, the line starts beyond B and ends beyond A.
        LatLngSequence latLngSequence = new LatLngSequence(Arrays.asList(
                extendSegment(pointAManual, pointBManual, MOVE_POINT_DISTANCE),
                extendSegment(pointBManual, pointAManual, MOVE_POINT_DISTANCE)));
        LineString baseRoute = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(latLngSequence);

        return new NavRouteConfiguration(baseRoute, pattern, coverageWidth);
    }
}
