/*
 * Lifecycle states of a connection, from idle through reconnecting to disconnected.
 */
package com.lanvilin.domain.entity.connection

enum class ConnectionStateEntity {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED,
}
