package com.lanvilin.domain.entity.device

/**
 * Kinds of equipment the user can pick to connect.
 */
enum class EquipmentType {
    INTERNAL_GPS,
    POWER_STEER,
    ASB_L2,
    L2,
    L1,
    AUTO_STEER,
    STEER_READY,
    OTHER,
    DUAL_KIT,
    BASE_STATION
}
