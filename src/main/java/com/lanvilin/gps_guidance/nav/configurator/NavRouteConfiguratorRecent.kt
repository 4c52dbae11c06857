/*
 * Builds a navigation route configuration straight from a saved route entity, taking its route,
 * pattern and coverage width.
 */
package com.lanvilin.gps_guidance.nav.configurator

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

class NavRouteConfiguratorRecent(val track: TrackEntity, val route: RouteEntity) :
    NavRouteConfigurator(track) {

    override fun createConfiguration(): NavRouteConfiguration {
        // Copies pattern and width into the inherited fields so the configurator's own state
        // matches the configuration it returns.
        pattern = route.pattern
        coverageWidth = route.coverageWidth
        return NavRouteConfiguration(route.route, pattern, coverageWidth)
    }
}
