/*
 * Converts lengths between meters and inches or centimeters with one coefficient per unit. Values
 * are multiplied going to meters and divided coming back, then rounded to two decimals half-even.
 */
package com.lanvilin.domain.common.extention

import com.lanvilin.domain.entity.vehicle.LengthUnits
import java.math.BigDecimal
import java.math.RoundingMode

private const val INCH_TO_METERS_COEFFICIENT = 0.0254
private const val CM_TO_METERS_COEFFICIENT = 0.01
private const val SCALE = 2

@Deprecated("Use [LengthConverter]")
fun Double.convertToMeters(from: LengthUnits): Double {
    val ratio: Double = when (from) {
        LengthUnits.INCHES -> INCH_TO_METERS_COEFFICIENT
        LengthUnits.CENTIMETERS -> CM_TO_METERS_COEFFICIENT
    }
    // The BigDecimal is built from the double's string form, so rounding works on the printed
    // digits. For example, 10.0 inches gives 10 × 0.0254 = 0.254, which rounds to 0.25.
    return BigDecimal((this * ratio).toString())
        .setScale(SCALE, RoundingMode.HALF_EVEN)
        .toDouble()
}

@Deprecated("Use [LengthConverter]")
fun Double.convertFromMeters(to: LengthUnits): Double {
    val ratio: Double = when (to) {
        LengthUnits.INCHES -> INCH_TO_METERS_COEFFICIENT
        LengthUnits.CENTIMETERS -> CM_TO_METERS_COEFFICIENT
    }
    return BigDecimal((this / ratio).toString())
        .setScale(SCALE, RoundingMode.HALF_EVEN)
        .toDouble()
}
