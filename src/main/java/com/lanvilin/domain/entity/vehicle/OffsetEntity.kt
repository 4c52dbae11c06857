package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

/**
 * A side offset: which side and how far, in the profile's length units.
 */
data class OffsetEntity(
    val offsetPosition: OffsetPosition,
    val value: Double,
) : Serializable
