package com.lanvilin.gps_guidance.domain.entity

/**
 * Track values logged when a track is saved. operationType is null when the implement has none.
 */
data class LogTrackParamsEntity(
    val trackArea: String,
    val trackTime: String,
    val operationType: String?,
    val isFieldPresent: Boolean,
    val gpsSource: String
)
