/*
 * Copies the U-turn settings chosen for a recording into a TrackUTurnParameters row, tied to the
 * track's local id and status. Booleans become 1 or 0 and the initial turn side becomes its enum
 * name, so the row holds only numbers and text.
 */
package com.alvorix.lanvilin.db.entity.track

import com.alvorix.lanvilin.db.entity.TrackEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam

/**
 * Makes the stored U-turn parameters of a track from the ones chosen for its recording.
 */
object TrackUTurnParametersProvider {

    @JvmStatic
    fun instantiate(track: TrackEntity, param: UTurnParam): TrackUTurnParameters =
        TrackUTurnParameters(
            trackId = track.foId,
            status = track.status,
            isEnabled = if (param.isEnabled) 1 else 0,
            vehicleTurnRadius = param.vehicleTurnRadius,
            minWheelTurnTime = param.minWheelTurnTime,
            maxTurnSpeed = param.maxTurnSpeed,
            initialPassIndex = param.initialPassIndex,
            initialTurnSide = param.initialTurnSide.name,
            skipPasses = param.skipPasses,
            isUTurnOnField = if (param.isUTurnOnField) 1 else 0
        )
}
