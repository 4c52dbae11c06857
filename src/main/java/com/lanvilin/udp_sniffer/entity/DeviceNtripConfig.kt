/*
 * Extends Device with e-server, NTRIP client and server, and Wi-Fi settings, each mapped by Gson
 * from the snake_case key in its annotation. Equality and hashing are redefined over these twelve
 * settings, so configs compare by content.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.gson.annotations.SerializedName

/**
 * Inherits id, type and statusFlags, so getNtripStatus works on a parsed config too.
 */
class DeviceNtripConfig: Device() {

    @SerializedName("e_server_ip")
    var eServerIp: String? = null

    @SerializedName("e_server_port")
    var eServerPort: String? = null

    @SerializedName("ntrip_cl_aut")
    var ntripClAut: String? = null

    @SerializedName("ntrip_cl_ip")
    var ntripClIp: String? = null

    @SerializedName("ntrip_cl_mp")
    var ntripClMp: String? = null

    @SerializedName("ntrip_cl_port")
    var ntripClPort: String? = null

    @SerializedName("ntrip_srv_aut")
    var ntripSrvAut: String? = null

    @SerializedName("ntrip_srv_ip")
    var ntripSrvIp: String? = null

    @SerializedName("ntrip_srv_mp")
    var ntripSrvMp: String? = null

    @SerializedName("ntrip_srv_port")
    var ntripSrvPort: String? = null

    @SerializedName("wifi_password")
    var wifiPassword: String? = null

    @SerializedName("wifi_ssid")
    var wifiSsid: String? = null

    /**
     * Inherited fields, id included, are not compared, so configs from two devices with identical
     * settings are equal; an instance of any subclass also passes the is check.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false

        return if (other is DeviceNtripConfig) {
            when {
                other.eServerIp != eServerIp -> false
                other.eServerPort != eServerPort -> false
                other.ntripClAut != ntripClAut -> false
                other.ntripClIp != ntripClIp -> false
                other.ntripClMp != ntripClMp -> false
                other.ntripClPort != ntripClPort -> false
                other.ntripSrvAut != ntripSrvAut -> false
                other.ntripSrvIp != ntripSrvIp -> false
                other.ntripSrvMp != ntripSrvMp -> false
                other.ntripSrvPort != ntripSrvPort -> false
                other.wifiPassword != wifiPassword -> false
                other.wifiSsid != wifiSsid -> false
                else -> true
            }
        } else {
            false
        }
    }

    /**
     * Hashes the same twelve fields that equals compares, so equal configs give equal hashes, and
     * null fields hash without error inside the list.
     */
    override fun hashCode(): Int {
        return listOf(
            eServerIp, eServerPort, ntripClAut, ntripClIp, ntripClMp, ntripClPort,
            ntripSrvAut, ntripSrvIp, ntripSrvMp, ntripSrvPort, wifiPassword, wifiSsid
        ).hashCode()
    }

}
