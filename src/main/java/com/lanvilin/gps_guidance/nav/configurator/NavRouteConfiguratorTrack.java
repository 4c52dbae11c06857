/*
 * Uses a previously selected line string directly as the guidance route, together with the track's
 * coverage width; setSelectedTrack must be called first.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.LineString;

public class NavRouteConfiguratorTrack extends NavRouteConfigurator {
    public NavRouteConfiguratorTrack(TrackEntity track) {
        super(track);
    }

    @Override
    public NavRouteConfiguration createConfiguration() {
        if (selectedTrack == null || selectedTrack.getCoordinateSequence().size() == 0) {
            throw new IllegalArgumentException("Selected track null or empty: " + selectedTrack);
        }
        // Only the coordinate sequence is reused; the line is rebuilt with the WGS84
        // latitude-longitude geometry factory.
        LineString route = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(selectedTrack.getCoordinateSequence());
        return new NavRouteConfiguration(route, pattern, coverageWidth);
    }

}
