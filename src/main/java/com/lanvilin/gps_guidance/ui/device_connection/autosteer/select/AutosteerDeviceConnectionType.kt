package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

/**
 * How the autosteer device is reached: its own Wi-Fi access point, a Wi-Fi router, or Ethernet.
 * typeStringValue is what the settings store.
 */
enum class AutosteerDeviceConnectionType(val typeStringValue: String) {
    WI_FI("wifi"),
    WI_FI_ROUTER("wifi_router"),
    ETHERNET("ethernet");

    companion object {
        /** The type stored under value; an unknown or missing value means WI_FI. */
        @JvmStatic
        fun getByValue(value: String?): AutosteerDeviceConnectionType =
            entries.firstOrNull { it.typeStringValue == value } ?: WI_FI
    }
}
