/*
 * Builds a straight guidance line through the recorded points at indices A and B, extended past
 * both ends. The coverage width comes from the route entity when one is given, otherwise from the
 * track.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.LineString;

import java.util.Arrays;

public class NavRouteConfiguratorStraight extends NavRouteConfigurator {

    /**
     * distance to move base segment points before processing
     */
    private static final int MOVE_POINT_DISTANCE = 500;


    public NavRouteConfiguratorStraight(TrackEntity track) {
        super(track);
    }

    public NavRouteConfiguratorStraight(TrackEntity track, RouteEntity routeEntity) {
        super(track);
        if (routeEntity != null) {
            this.coverageWidth = routeEntity.getCoverageWidth();
        }
    }

    @Override
    public NavRouteConfiguration createConfiguration() {

        // A zero coverage width is rejected with the same exception as missing points.
        if (pointAindex == -1 || pointBindex == -1 || coverageWidth == 0)
            throw new IllegalStateException("No points were created");

        LatLng latLngA = latLngSequence.get(pointAindex);
        LatLng latLngB = latLngSequence.get(pointBindex);

        // The first element is B pushed away from A and the second is A pushed away from B, so the
        // line runs from the B side to the A side. For A and B 100 apart, the result is about 1100
        // long.
        LatLngSequence latLngSequence = new LatLngSequence(Arrays.asList(
                extendSegment(latLngA, latLngB, MOVE_POINT_DISTANCE),
                extendSegment(latLngB, latLngA, MOVE_POINT_DISTANCE)));

        LineString baseRoute = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(latLngSequence);

        return new NavRouteConfiguration(baseRoute, pattern, coverageWidth);
    }
}
