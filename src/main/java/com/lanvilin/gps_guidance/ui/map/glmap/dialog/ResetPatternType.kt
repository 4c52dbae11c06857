/*
 * Sealed set of reset targets, each subtype carrying only the data its case needs: a NavPattern, a
 * saved route id, multi-headland parameters or a track entity; a when over it can be exhaustive.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.db.entity.TrackEntity

sealed class ResetPatternType{
    data class ResetSimplePattern(val pattern: NavPattern): ResetPatternType()

    data class ResetToGuidanceLine(val savedRouteId: Int): ResetPatternType()

    data class ResetToMultipleHeadlandPattern(val mhlParam: MultiHeadlandParam): ResetPatternType()

    data class ResetToTrackFollow(val trackFollow: TrackEntity): ResetPatternType()
}
