package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError

/**
 * An autosteer error as the steering block shows it: the headline string and the strings of every
 * reported error telling how to solve it.
 */
data class AsbSteeringError(
    val statusResId: Int,
    val solveMsgResIds: List<Int>,
) {
    companion object {
        // Sample for previews: a movement timeout.
        val Status5: AsbSteeringError = PositioningError.MOVEMENT_TIMEOUT.getPositionErrorText()
            .let { AsbSteeringError(it, listOf(it)) }
    }
}
