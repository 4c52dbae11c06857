package com.lanvilin.domain.entity.vehicle

/**
 * Where the receiver is mounted on the vehicle.
 */
enum class ControllerPlacement {
    BONNET,
    ROOF,
    UNDEFINE
}
