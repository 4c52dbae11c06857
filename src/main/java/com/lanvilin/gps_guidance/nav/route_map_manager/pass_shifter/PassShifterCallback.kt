/*
 * Receives the outcome of a pass shift. This is either the shifted base route, the shifted passes
 * grouped by type in key-sorted TreeMaps and the final pass parameters, or an exception event from
 * the pass builder.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

/**
 * Results of a PassShifter run.
 */
interface PassShifterCallback {
    fun onBaseRouteShifted(baseRoute: LineString)
    fun onPassesShifted(shiftedPasses: HashMap<PassType, TreeMap<Int, RouteMapEntity>>)
    fun onFinalPassShiftParameters(passParameters: PassParameters)
    fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent)
}
