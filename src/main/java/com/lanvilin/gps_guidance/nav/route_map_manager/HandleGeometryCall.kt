/*
 * Wraps DefaultRouteMapManager.handleGeometry as a single-argument function of a Geometry. Code
 * that expects a (Geometry) -> Any? can then call it while the other ten arguments stay fixed at
 * construction.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.vividsolutions.jts.geom.Geometry

/**
 * The constructor parameters are copied into private read-only properties, so every invocation
 * reuses the same entity, manager, pattern and parameter objects.
 */
class HandleGeometryCall(entity: RouteEntity, implementWidth: Double, manager: DefaultRouteMapManager, pattern: NavigationPattern, implementOffset: Double, trackEntity: TrackEntity, parameters: UTurnParameters, headlandParameters: HeadlandParameters, isRoundedMultiHeadland: Boolean, isImplementReversible: Boolean) : (Geometry) -> Any? {
    private val entity = entity
    private val implementWidth = implementWidth
    private val manager = manager
    private val pattern = pattern
    private val implementOffset = implementOffset
    private val trackEntity = trackEntity
    private val parameters = parameters
    private val headlandParameters = headlandParameters
    private val isRoundedMultiHeadland = isRoundedMultiHeadland
    private val isImplementReversible = isImplementReversible


    /**
     * Passes the stored values in the order handleGeometry takes them, with the geometry last, and
     * returns its result unchanged.
     */
    override fun invoke(geometry: Geometry): Any? {
        return DefaultRouteMapManager.handleGeometry(entity, implementWidth, manager, pattern, implementOffset, trackEntity, parameters, headlandParameters, isRoundedMultiHeadland, isImplementReversible, geometry)
    }
}
