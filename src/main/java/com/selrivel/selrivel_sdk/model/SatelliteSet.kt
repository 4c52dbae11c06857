/*
 * Maps GNSS mode codes to satellite sets; valueOf returns UNKNOWN (-1) for unlisted codes instead
 * of throwing.
 */
package com.selrivel.selrivel_sdk.model

enum class SatelliteSet(val gnssMode: Int) {
    UNKNOWN(-1),
    GPS(0),
    GPS_BDS(1),
    GPS_GLO(2),
    GPS_GAL(3),
    GPS_GLO_GAL(4),
    GPS_GLO_GAL_BDS(5);

    companion object {
        fun valueOf(value: Int) = entries.find { it.gnssMode == value } ?: UNKNOWN
    }
}
