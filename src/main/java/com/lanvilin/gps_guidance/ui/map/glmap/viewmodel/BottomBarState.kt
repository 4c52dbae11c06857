/*
 * Holds the values shown in the map's bottom bar as one immutable data class, so each change means
 * building a new instance, for example with copy.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.enums.FieldOperationType

/**
 * Nullable fields such as plannedArea and offsetImplement keep an unknown value apart from a real
 * zero, while the other fields start at fixed defaults.
 */
data class BottomBarState(
    val speed: Double = 0.0,
    val madeArea: Double = 0.0,
    val plannedArea: Double? = null,
    val fieldName: String? = null,
    val length: Double = 0.0,
    val pattern: Pattern = Pattern(NavPattern.AB_STRAIGHT),
    val fieldOperationType: FieldOperationType = FieldOperationType.OTHER,
    val coverageWidth: Double = 0.0,
    val offsetImplement: Double? = null,
    val distanceToImplement: Double? = null,
    val recordingTime: Long = 0L,
    val accuracy: Double = -1.0
)
