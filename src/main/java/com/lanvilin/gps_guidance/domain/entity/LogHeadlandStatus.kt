package com.lanvilin.gps_guidance.domain.entity

/**
 * Which part of the field the guidance covered: none (no field), the whole field, a headland or a work area. Logged by its name.
 */
enum class LogHeadlandStatus {
    NO_FIELD,
    WHOLE_FIELD,
    HEADLAND,
    WORK_AREA
}
