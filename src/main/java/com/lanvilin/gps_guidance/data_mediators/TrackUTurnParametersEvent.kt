package com.lanvilin.gps_guidance.data_mediators

import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters

/**
 * A change of the U-turn parameters of one track (parameters.trackId).
 */
data class TrackUTurnParametersEvent(
    val type: TrackParametersEventType,
    val parameters: TrackUTurnParameters
)
