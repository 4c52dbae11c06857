/*
 * Maps each route type to a factory that builds the configurator for it. STRAIGHT and RECENT pass
 * both the track and the route to their configurator, while the other types use only the track.
 * Callers choose the type, for example through NavPattern.routeType, and then call
 * createRouteConfigurator.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfigurator;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorCurve;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorRecent;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorStraight;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorStraightManual;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorTrack;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;

public enum RouteType {

    STRAIGHT {
        @Override
        public NavRouteConfigurator createRouteConfigurator(TrackEntity track, RouteEntity route) {
            return new NavRouteConfiguratorStraight(track, route);
        }
    },

    STRAIGHT_MANUAL {
        @Override
        public NavRouteConfigurator createRouteConfigurator(TrackEntity track, RouteEntity route) {
            // The route argument is not passed on, so this configurator is built from the track
            // alone.
            return new NavRouteConfiguratorStraightManual(track);
        }
    },

    CURVE {
        @Override
        public NavRouteConfigurator createRouteConfigurator(TrackEntity track, RouteEntity route) {
            return new NavRouteConfiguratorCurve(track);
        }
    },

    TRACK {
        @Override
        public NavRouteConfigurator createRouteConfigurator(TrackEntity track, RouteEntity route) {
            return new NavRouteConfiguratorTrack(track);
        }
    },

    PATTERN {
        @Override
        public NavRouteConfigurator createRouteConfigurator(TrackEntity track, RouteEntity route) {
            // PATTERN builds the same track configurator as TRACK.
            return new NavRouteConfiguratorTrack(track);
        }
    },

    RECENT {
        @Override
        public NavRouteConfigurator createRouteConfigurator(TrackEntity track, RouteEntity route) {
            return new NavRouteConfiguratorRecent(track, route);
        }
    },
    ;


    /**
     * Creates appropriate route configurator that is responsible for providing route configuration
     */
    public abstract NavRouteConfigurator createRouteConfigurator(TrackEntity track, RouteEntity route);
}
