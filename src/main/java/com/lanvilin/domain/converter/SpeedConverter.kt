package com.lanvilin.domain.converter

import com.lanvilin.domain.entity.vehicle.SpeedUnits

/**
 * Converts speeds between km/h and the units the user chose (SpeedUnits).
 */
interface SpeedConverter {
    fun fromKmPerHourToUserSystem(speed: Double): Double

    fun fromUserSystemToKmPerHour(userSystemSpeed: Double): Double

    fun getSpeedUnitName(): String

    fun getSystemSpeedUnits(): SpeedUnits
}
