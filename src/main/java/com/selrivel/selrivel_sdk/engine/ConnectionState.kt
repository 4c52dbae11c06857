package com.selrivel.selrivel_sdk.engine

/**
 * State of the NMEA stream connection to a device, as NmeaReceiver reports it.
 */
enum class ConnectionState {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED
}
