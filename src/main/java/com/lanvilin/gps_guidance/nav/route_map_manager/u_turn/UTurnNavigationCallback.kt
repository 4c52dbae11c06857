package com.lanvilin.gps_guidance.nav.route_map_manager.u_turn

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

/**
 * Told by UTurnNavigation which route to navigate on now.
 */
interface UTurnNavigationCallback {
    fun onCurrentNavigationRoute(currentNavigationRoute: RouteMapEntity)
}
