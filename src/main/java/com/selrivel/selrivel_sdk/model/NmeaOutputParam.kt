/*
 * Holds one Int for each of seven NMEA sentence types; toString prints every field by name.
 */
package com.selrivel.selrivel_sdk.model

data class NmeaOutputParam(
    val gga: Int,
    val rmc: Int,
    val vtg: Int,
    val zda: Int,
    val gst: Int,
    val gsa: Int,
    val gsv: Int
) {
    override fun toString(): String {
        return "NmeaOutputParam(gga=$gga, rmc=$rmc, vtg=$vtg, zda=$zda, gst=$gst, gsa=$gsa, gsv=$gsv)"
    }
}
