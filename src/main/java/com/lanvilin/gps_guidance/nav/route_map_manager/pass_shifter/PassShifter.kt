package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.vividsolutions.jts.geom.Point
import com.lanvilin.passbuilder.pass_builder.PassType

/**
 * Shifts the passes of one type sideways; results go to its PassShifterCallback.
 */
interface PassShifter {
    fun shiftPasses(
        passType: PassType,
        side: Side,
        distance: Double,
        implementWidth: Double,
        currentLocation: Point?
    )

    fun clear()
}
