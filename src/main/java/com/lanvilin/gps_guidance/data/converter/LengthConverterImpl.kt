/*
 * Converts lengths between meters and the user's unit system, and reports which LengthUnits to
 * use. Conversions go through the converter from MetricConverter.getVeryShortLength, and each
 * result is rounded to four decimals. systemLengthUnits reads converter settings row 1 and looks
 * up its length unit id among length units loaded once and cached.
 */
package com.lanvilin.gps_guidance.data.converter

import android.content.ContentResolver
import android.content.Context
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.MeasureUnit
import java.math.BigDecimal
import java.math.RoundingMode

class LengthConverterImpl(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val converterSettingsDBHelper: ConverterSettingsDBHelper
    ) : LengthConverter {
    /**
     * These units are loaded on first access and kept for the instance's lifetime, so units added
     * later are not seen.
     */
    private val availableConverterUnits: List<MeasureUnit> by lazy {
        MeasureUnitDBHelper.getAvailableConverterUnit(contentResolver, MeasureUnitType.LENGTH)
    }

    /**
     * This getter runs on every access rather than storing the converter.
     */
    private val systemConverter: Converter
        get() = MetricConverter.getVeryShortLength(context)

    private fun roundFloatPart(value: Double): Double {
        // Building from value.toString() rounds the shortest decimal form rather than the binary
        // expansion. For example, 1.23456 becomes 1.2346.
        val bd = BigDecimal(value.toString())
        return (bd.setScale(SCALE, RoundingMode.HALF_EVEN).toDouble())
    }

    override fun fromMeterToSystemValue(meter: Double): Double {
        return roundFloatPart(systemConverter.toUserSystem(meter))
    }

    override fun fromSystemValueToMeter(value: Double): Double {
        return roundFloatPart(systemConverter.fromUserSystem(value))
    }

    override val systemLengthUnits: LengthUnits get() {
        // Only settings row id 1 is read, and with no row the result is CENTIMETERS.
        val converterSettings =
            converterSettingsDBHelper.getEntity(contentResolver, 1L)
                ?: return LengthUnits.CENTIMETERS
        val selectedMUId = converterSettings.lengthMUId
        val selectedMeasureUnits = availableConverterUnits.firstOrNull { it.foId == selectedMUId }
        // The metric codes map to CENTIMETERS and the imperial codes to INCHES. An unmatched id or
        // unknown code also yields CENTIMETERS.
        return when (selectedMeasureUnits?.code) {
            CODE_KM -> LengthUnits.CENTIMETERS
            CODE_M -> LengthUnits.CENTIMETERS
            CODE_CM -> LengthUnits.CENTIMETERS
            CODE_INCH -> LengthUnits.INCHES
            CODE_FT -> LengthUnits.INCHES
            else -> LengthUnits.CENTIMETERS
        }
    }

    companion object {
        const val CODE_M = "m"
        const val CODE_KM = "km"
        const val CODE_CM = "cm"
        const val CODE_FT = "ft"
        const val CODE_INCH = "inch"
        private const val SCALE = 4
    }
}
