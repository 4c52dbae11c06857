package com.lanvilin.gps_guidance.nav.route_map_manager.u_turn

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.Coordinate

/**
 * Follows the position across the inner passes and the U-turns between them and reports the
 * route to navigate on.
 */
interface UTurnNavigation {
    fun preparePassesRelations(uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>)
    fun updateCurrentInnerPassIndex(currentPassIndex: Int)
    fun updateCurrentLocation(currentLocation: Coordinate)
    fun isOnUTurnLine(): Boolean
    fun getCurrentUTurn(): RouteMapEntity?
    fun clear()
    fun resetCurrentNavigationRoute()
}
