package com.lanvilin.gps_guidance.nav;

import com.vividsolutions.jts.geom.LineString;

/**
 * Class is an immutable object containing the configuration of the passes navigation's route:
 * the base route the passes are laid along, the pattern and the coverage width.
 */
public class NavRouteConfiguration {
    /**
     * The base route (A-B line or curve)
     */
    public final LineString baseRoute;

    /**
     * The navigation pattern
     */
    public final NavPattern pattern;

    /**
     * The coverage width, metres
     */
    public final double coverageWidth;

    public NavRouteConfiguration(LineString baseRoute, NavPattern pattern, double coverageWidth) {
        this.baseRoute = baseRoute;
        this.pattern = pattern;
        this.coverageWidth = coverageWidth;
    }
}
