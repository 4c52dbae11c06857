package com.lanvilin.asb_connect.presentation.dashboard.model

/** Connection status of one part of a device (receiver, NTRIP, power wheel...) on the dashboard. */
enum class ConnectionState {
    CONNECTED,
    CONNECTING,
    DISABLED,
    DISCONNECTED,
    NEED_ATTENTION
}
