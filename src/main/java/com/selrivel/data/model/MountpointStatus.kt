package com.selrivel.data.model

enum class NtripConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
}

/**
 * State of a mountpoint check: the connection, and whether correction data is arriving.
 */
data class MountpointStatus(
    val connectionStatus: NtripConnectionStatus = NtripConnectionStatus.DISCONNECTED,
    val isStreaming: Boolean = false,
) {
    val rtcmStreamAvailable: Boolean
        get() = connectionStatus == NtripConnectionStatus.CONNECTED && isStreaming
}
