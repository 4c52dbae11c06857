/*
 * Unpacks a device's hex status flags into one boolean per StatusBits entry and reduces them to a
 * single NtripStatus. getBitsStatuses maps binary digits onto StatusBits in declaration order,
 * from the least significant digit upward, and getNtripStatus checks the resulting bits in a fixed
 * priority.
 */
package com.lanvilin.udp_sniffer.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigInteger

open class Device {
    @Expose(serialize = false)
    var storedId: Int? = null

    @SerializedName("device_id")
    var id: String? = null
    var ip: String? = null

    @SerializedName("device_mode")
    var type: String? = null

    @SerializedName("status_flags")
    var statusFlags: String = ""

    fun getNtripStatus(): NtripStatus {
        // A type of "00" selects NTRIP_RS; any other value, null included, selects NTRIP_BS.
        val ntripDeviceType = if (type == "00") {
            StatusBits.NTRIP_RS
        } else {
            StatusBits.NTRIP_BS
        }

        val bitStatuses = getBitsStatuses()

        // Branches run in order, so a cleared UBLOX_HAS_SAT_S bit wins over auth; a missing bit
        // reads as null, matches no == check and ends in ERROR.
        return when {
            bitStatuses[StatusBits.UBLOX_HAS_SAT_S] == false -> {
                NtripStatus.NO_SATELLITE
            }

            bitStatuses[StatusBits.NTRIP_AUTH_OK] == false -> {
                NtripStatus.ERROR
            }

            bitStatuses[StatusBits.NTRIP_AUTH_OK] == true && bitStatuses[ntripDeviceType] == false -> {
                NtripStatus.OK
            }

            bitStatuses[StatusBits.NTRIP_AUTH_OK] == true && bitStatuses[ntripDeviceType] == true -> {
                NtripStatus.ACTIVE
            }

            else -> {
                NtripStatus.ERROR
            }
        }
    }

    private fun hexToBin(hex: String): String {
        var result = "00000000000000000000000"
        try {
            // Empty or unparsable hex keeps the default string, because the exception is
            // swallowed.
            if (hex.isNotEmpty()) {
                var binary = BigInteger(hex, 16).toString(2)

                if (binary.length < 22) {
                    val iteration = 22 - hex.length
                    for (i in 0..iteration) {
                        binary = "0" + binary
                    }
                }

                result = binary
            }
        } catch (ignored: Exception) {
        }

        return result
    }

    private fun getBitsStatuses(): LinkedHashMap<StatusBits, Boolean> {
        val binStatuses = hexToBin(statusFlags)
        val bitStatuses = LinkedHashMap<StatusBits, Boolean>()

        // Reversing puts the least significant bit at index 0, so flags "5" give true, false, true
        // for the first three StatusBits; digits past the enum size are ignored.
        binStatuses.reversed().forEachIndexed { index, value ->
            if (index < StatusBits.values().size) {
                bitStatuses[StatusBits.values()[index]] = value == '1'
            }
        }

        return bitStatuses
    }

    /**
     * Compares id only and requires the exact same class, so a DeviceNtripConfig never equals a
     * plain Device.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Device

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
