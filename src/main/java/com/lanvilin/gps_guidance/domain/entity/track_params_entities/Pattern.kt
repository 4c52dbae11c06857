/*
 * Wraps a nav pattern, with trackId defaulting to -1 and name to null.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.lanvilin.gps_guidance.nav.NavPattern

data class Pattern(
    val navPattern: NavPattern,
    val trackId: Long = -1,
    val name: String? = null,
)
