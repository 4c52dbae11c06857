package com.lanvilin.asb_connect.presentation.machinery.extention

import android.content.Context
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.LengthUnits
import java.util.Locale

@StringRes
fun LengthUnits.getShortUnitNameId(): Int = when (this) {
    LengthUnits.CENTIMETERS -> R.string.common_distance_metric_cm
    LengthUnits.INCHES -> R.string.common_symbol_inch
}

/**
 * A measurement already held in these units, with its short unit name: centimetres as whole
 * numbers, inches with one decimal (as the inputs take them).
 */
fun LengthUnits.toFormattedDisplayValue(value: Double, context: Context): String {
    val number = when (this) {
        LengthUnits.CENTIMETERS -> Math.round(value).toString()
        LengthUnits.INCHES -> String.format(Locale.US, "%.1f", value)
    }
    return number + context.getString(getShortUnitNameId())
}
