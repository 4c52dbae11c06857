package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.passbuilder.u_turn.common.TurnSide

/**
 * The U-turn settings as the route planning screen edits them: the turn radius in the user's
 * length units (lengthUnits) and the speed in the user's speed units.
 */
data class UTurnParameters(
    val isEnabled: Boolean = false,
    val vehicleTurnRadius: Double = 0.0,
    val wheelRotationTime: Double = 0.0,
    val maxTurnSpeed: Double = DEFAULT_TURN_SPEED,
    val initialPassIndex: Int = 0,
    val initialTurnSide: TurnSide = TurnSide.RIGHT,
    val skipPasses: Int = 0,
    val isUTurnOnField: Boolean = false,
    val lengthUnits: LengthUnits,
) {
    companion object {
        const val DEFAULT_TURN_SPEED = 5.0
    }
}

/**
 * The track's U-turn parameters (metres, km/h) as screen state; a track without them gives the
 * defaults.
 */
fun toUTurnParametersState(uTurnParam: UTurnParam?, lengthUnits: LengthUnits): UTurnParameters =
    uTurnParam?.let {
        UTurnParameters(
            isEnabled = it.isEnabled,
            vehicleTurnRadius = it.vehicleTurnRadius,
            wheelRotationTime = it.minWheelTurnTime,
            maxTurnSpeed = it.maxTurnSpeed,
            initialPassIndex = it.initialPassIndex,
            initialTurnSide = it.initialTurnSide,
            skipPasses = it.skipPasses,
            isUTurnOnField = it.isUTurnOnField,
            lengthUnits = lengthUnits,
        )
    } ?: UTurnParameters(lengthUnits = lengthUnits)
