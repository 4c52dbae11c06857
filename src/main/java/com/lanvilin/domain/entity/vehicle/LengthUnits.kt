package com.lanvilin.domain.entity.vehicle

enum class LengthUnits {
    CENTIMETERS,
    INCHES;

    /** A length in these units as typed into a field: whole centimetres, inches to one decimal. */
    fun toDisplayValue(value: Double): String = when (this) {
        CENTIMETERS -> Math.round(value).toString()
        INCHES -> (Math.round(value * 10) / 10.0).toString()
    }
}
