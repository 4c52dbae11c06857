package com.lanvilin.domain.entity.device

/**
 * How the app reaches a controller.
 */
enum class ConnectionType {
    WIFI,
    ETHERNET,
    ROUTER
}
