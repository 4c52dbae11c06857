package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.lanvilin.gps_guidance.nav.NavPattern
import java.io.Serializable

/**
 * Multi-headland settings: the pattern of the inner passes, how many headland passes go round
 * the field and whether their corners are rounded.
 */
data class MultiHeadlandParam(
    val innerPattern: NavPattern = NavPattern.AB_STRAIGHT,
    val headlandsNumber: Int = 1,
    val isRoundedCorners: Boolean = false
) : Serializable
