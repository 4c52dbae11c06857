package com.lanvilin.domain.entity.firmware

/**
 * Where a firmware check is asked from.
 */
enum class CheckFirmwareFlow {
    NAVIGATION_CHECK,
    CALIBRATION_CHECK
}
