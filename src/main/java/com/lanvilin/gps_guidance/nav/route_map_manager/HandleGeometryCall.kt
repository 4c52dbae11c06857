package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.vividsolutions.jts.geom.Geometry

/**
 * Holds the route, pattern, offsets and both parameter sets, so every geometry passed in is
 * handled with the same settings.
 */
class HandleGeometryCall(entity: RouteEntity, distance: Double, manager: DefaultRouteMapManager, pattern: NavigationPattern, offset: Double, trackEntity: TrackEntity, parameters: UTurnParameters, headlandParameters: HeadlandParameters, flag: Boolean, otherFlag: Boolean) : (Geometry) -> Any? {
    private val entity = entity
    private val distance = distance
    private val manager = manager
    private val pattern = pattern
    private val offset = offset
    private val trackEntity = trackEntity
    private val parameters = parameters
    private val headlandParameters = headlandParameters
    private val flag = flag
    private val otherFlag = otherFlag


    /**
     * Forwards the captured values unchanged and in constructor order, then the geometry, and
     * returns whatever handleGeometry returns.
     */
    override fun invoke(geometry: Geometry): Any? {
        return DefaultRouteMapManager.handleGeometry(entity, distance, manager, pattern, offset, trackEntity, parameters, headlandParameters, flag, otherFlag, geometry)
    }
}
