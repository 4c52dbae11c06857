package com.lanvilin.domain.entity.device

/**
 * Kind of position provider a piece of equipment acts as; the names match LocationProvider.ProviderType,
 * plus MOVING_BASE, the second receiver of a dual kit.
 */
enum class EquipmentProviderType {
    INTERNAL,
    EXTERNAL_BT,
    EXTERNAL_SOCKET,
    AUTOSTEER,
    DEMO,
    DEMO_GPX,
    DEMO_SENSOR,
    ASB,
    ASB_L2,
    MOVING_ROVER,
    MOVING_BASE,
    MOCK,
    STEER_READY
}
