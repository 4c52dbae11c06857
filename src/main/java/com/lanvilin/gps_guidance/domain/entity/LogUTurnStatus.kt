package com.lanvilin.gps_guidance.domain.entity

/**
 * Whether automatic U-turns were on for the track. Logged by its name.
 */
enum class LogUTurnStatus {
    ON,
    OFF
}
