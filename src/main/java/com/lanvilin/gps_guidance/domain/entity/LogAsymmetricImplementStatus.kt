package com.lanvilin.gps_guidance.domain.entity

/**
 * Whether the implement was mounted with a side offset. Logged by its name.
 */
enum class LogAsymmetricImplementStatus {
    ASYMMETRIC,
    SYMMETRIC
}
