/*
 * Two-valued status of autosteering disengagement: active or inactive.
 */
package com.lanvilin.domain.entity.device

enum class AutosteeringDisengageStatus {
    ACTIVE,
    INACTIVE
}
