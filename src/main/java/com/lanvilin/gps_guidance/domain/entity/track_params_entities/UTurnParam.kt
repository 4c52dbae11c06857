package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import java.io.Serializable

/**
 * U-turn settings chosen for a recording; sent to the recorder service in the start intent.
 */
data class UTurnParam(
    val isEnabled: Boolean = false,
    val vehicleTurnRadius: Double = 0.0,
    val minWheelTurnTime: Double = 0.0,
    val maxTurnSpeed: Double = 0.0,
    val initialPassIndex: Int = 0,
    val initialTurnSide: TurnSide = TurnSide.RIGHT,
    val skipPasses: Int = 0,
    val isUTurnOnField: Boolean = false
) : Serializable
