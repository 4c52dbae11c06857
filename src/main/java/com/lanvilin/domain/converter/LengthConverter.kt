package com.lanvilin.domain.converter

import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition

/**
 * Converts lengths between meters and the units the user chose (LengthUnits).
 */
interface LengthConverter {
    val systemLengthUnits: LengthUnits

    fun fromMeterToSystemValue(meter: Double): Double

    fun fromSystemValueToMeter(value: Double): Double

    /**
     * A side offset as a signed length in meters: LEFT is negative, RIGHT positive, CENTER and
     * UNDEFINE are 0.
     */
    fun fromSystemValueToMeter(offset: OffsetEntity): Double = when (offset.offsetPosition) {
        OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> 0.0
        OffsetPosition.LEFT -> -fromSystemValueToMeter(offset.value)
        OffsetPosition.RIGHT -> fromSystemValueToMeter(offset.value)
    }
}
