package com.lanvilin.gps_guidance.domain.entity.track_params_entities

/**
 * Which recorded tracks to load: those of a field, for a task (-1 for tracks of no task), oldest
 * first when isSortDataAscending.
 */
data class TrackRequestEntity(
    val fieldId: Int,
    val taskId: Int,
    val isSortDataAscending: Boolean = false
)
