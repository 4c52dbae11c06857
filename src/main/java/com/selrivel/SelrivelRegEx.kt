package com.selrivel

object SelrivelRegEx {

    /**
     * Device id (and access point SSID) of a device in service mode: the usual id with a
     * "_SM" suffix, e.g. "SV12345678_SM".
     */
    val DEVICE_ID_SERVICE_MODE_PATTERN = Regex("^[A-Za-z0-9]+[_-]SM$", RegexOption.IGNORE_CASE)
}
