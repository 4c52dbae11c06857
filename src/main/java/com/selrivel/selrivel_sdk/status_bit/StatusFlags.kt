/*
 * Decodes a 32-bit status word, given as eight hex digits or an Int, into one boolean per constant
 * for three enum families. Each inner class builds its own map once from the outer hexFlags when
 * it is created. Its getters then read single flags from that map. Malformed hex leaves every flag
 * false instead of failing.
 */
package com.selrivel.selrivel_sdk.status_bit

import java.math.BigInteger

class StatusFlags(private val hexFlags: String) {
    // Always eight hex digits, as hexToBin expects
    constructor(decFlags: Int) : this("%08x".format(decFlags))

    private val defaultValue = "".padStart(32, '0')

    private fun hexToBin(value: String): String {
        // Any length other than eight, including an empty string, yields the all-zero default, so
        // every flag reads false.
        if (value.isBlank() || value.length != 8) return defaultValue
        return try {
            // Padding keeps leading zero bits, so the result is 32 characters long. For example,
            // "00000005" becomes 29 zeros followed by 101.
            BigInteger(value, 16).toString(2).padStart(32, '0')
        } catch (e: Exception) {
            defaultValue
        }
    }

    // Bit i (counted from the least significant) maps to the enum constant with ordinal i
    private inline fun <reified T : Enum<T>> convertHexToMap(bitHexValue: String): Map<T, Boolean> {
        // Reversing puts the least significant bit first. Zip stops at the shorter list, so bits
        // beyond the enum's last constant are dropped. With "00000005", ordinals 0 and 2 map to
        // true and ordinal 1 to false.
        return hexToBin(bitHexValue)
            .reversed().map { it == '1' }
            .zip(enumValues<T>())
            .associate { (flags, bitBuffer) -> bitBuffer to flags }
    }

    /**
     * Throws only when the map lacks the constant, which happens when its ordinal is 32 or higher.
     */
    private fun <T> getStatusFlag(flagMap: Map<T, Boolean>, param: T): Boolean =
        flagMap[param] ?: throw IllegalArgumentException("Illegal status bit")

    inner class L2 {
        private val flagMap: Map<StatusBitsL2, Boolean> = convertHexToMap(hexFlags)
        // Keys are the constant names, with one entry per constant up to the 32nd.
        fun getFlagDescriptions(): Map<String, Boolean> = flagMap.mapKeys { it.key.name }
        
        fun isBatterySupport(): Boolean = getStatusFlag(flagMap, StatusBitsL2.HW_BAT_OK_BIT)
        fun getSatelliteStatus(): Boolean = getStatusFlag(flagMap, StatusBitsL2.UBLOX_HAS_SAT_S)
        fun isLoraSupport(): Boolean = getStatusFlag(flagMap, StatusBitsL2.RADIO_WIRED)
        fun isBaseStationStreaming(): Boolean = getStatusFlag(flagMap, StatusBitsL2.NTRIP_SERVER_STREAMING)
    }

    inner class Asb {
        private val flagMap: Map<StatusBitsAsb, Boolean> = convertHexToMap(hexFlags)
        fun getFlagDescriptions(): Map<String, Boolean> = flagMap.mapKeys { it.key.name }
        fun hasRadioModule(): Boolean = getStatusFlag(flagMap, StatusBitsAsb.RADIO_WIRED)
    }

    inner class Csp {
        private val flagMap: Map<StatusBitsCsp, Boolean> = convertHexToMap(hexFlags)
        fun getFlagDescriptions(): Map<String, Boolean> = flagMap.mapKeys { it.key.name }
    }
}
