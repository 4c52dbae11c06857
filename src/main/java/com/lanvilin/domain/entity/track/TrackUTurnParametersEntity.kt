package com.lanvilin.domain.entity.track

/**
 * U-turn settings stored for one track. Int flags are 1 for true.
 */
data class TrackUTurnParametersEntity(
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int = 0,
    val trackId: Int,
    val status: Int = 0,
    val isEnabled: Int,
    val vehicleTurnRadius: Double,
    val minWheelTurnTime: Double,
    val maxTurnSpeed: Double,
    val initialPassIndex: Int,
    val initialTurnSide: String? = null,
    val skipPasses: Int,
    val isUTurnOnField: Int,
)
