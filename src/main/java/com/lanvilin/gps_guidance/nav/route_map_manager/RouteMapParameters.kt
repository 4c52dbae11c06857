/*
 * Mutable holder for route-map inputs: pattern, field geometries, implement width and offset, and
 * headland count with inner pattern, defaulting to nulls, zeros and AB_STRAIGHT.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Geometry

data class RouteMapParameters(
        var pattern: NavigationPattern? = null,
        var fieldBounds: Geometry? = null,
        var fieldPolygon: Geometry? = null,
        var implementWidth: Double = 0.0,
        var implementOffset: Double = 0.0,
        var multiHeadlandsNumber: Int = 0,
        var multiHeadlandInnerPattern: NavigationPattern = NavigationPattern.AB_STRAIGHT
)
