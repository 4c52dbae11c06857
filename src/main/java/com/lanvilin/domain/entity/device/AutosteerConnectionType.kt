package com.lanvilin.domain.entity.device

/**
 * How the autosteer ECU is connected, with the ECU's address on that network.
 */
enum class AutosteerConnectionType(val defaultIp: String, val networkSsidName: String) {
    WI_FI("10.100.100.100", "Autosteer"),
    ETHERNET("10.1.1.1", ""),
    ROUTER("10.1.1.1", "Autosteer");

    fun toConnectionType(): ConnectionType = when (this) {
        WI_FI -> ConnectionType.WIFI
        ETHERNET -> ConnectionType.ETHERNET
        ROUTER -> ConnectionType.ROUTER
    }
}
