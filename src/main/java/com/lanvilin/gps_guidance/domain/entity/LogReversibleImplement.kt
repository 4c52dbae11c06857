package com.lanvilin.gps_guidance.domain.entity

/**
 * Whether the implement can be reversed. Logged by its name.
 */
enum class LogReversibleImplement {
    REVERSIBLE,
    STANDARD
}
