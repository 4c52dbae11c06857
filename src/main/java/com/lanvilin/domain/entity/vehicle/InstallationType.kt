package com.lanvilin.domain.entity.vehicle

/**
 * One receiver, or a dual kit (moving base and moving rover).
 */
enum class InstallationType {
    ONE_DEVICE,
    DUAL_KIT
}
