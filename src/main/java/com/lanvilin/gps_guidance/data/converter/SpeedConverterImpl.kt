/*
 * Converts speeds between km/h and the user's chosen speed unit, and supplies the unit's label.
 * Every call first resolves the unit through getSystemSpeedUnits. That method reads converter
 * settings row 1 and matches its speed unit id against speed units loaded once and cached, falling
 * back to km/h on any miss. Only the mph path changes a value: it multiplies by a fixed factor and
 * rounds to one decimal.
 */
package com.lanvilin.gps_guidance.data.converter

import android.content.ContentResolver
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.entity.vehicle.SpeedUnits
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.MeasureUnit
import java.math.BigDecimal
import java.math.RoundingMode

class SpeedConverterImpl(
    private val contentResolver: ContentResolver,
    private val converterSettingsDBHelper: ConverterSettingsDBHelper
) : SpeedConverter {

    /**
     * These units are loaded on first use and cached, so later additions are not seen by this
     * instance.
     */
    private val availableConverterUnits: List<MeasureUnit> by lazy {
        MeasureUnitDBHelper.getAvailableConverterUnit(contentResolver, MeasureUnitType.SPEED)
    }

    /**
     * For example, 100.0 km/h with mph selected gives 0.621371 * 100 = 62.1371, which rounds to
     * 62.1. With km/h selected, the input is returned unrounded.
     */
    override fun fromKmPerHourToUserSystem(speed: Double): Double {
        var dif = speed
        when (getSystemSpeedUnits()) {
            SpeedUnits.MILES_PER_HOUR -> {
                dif = kmhToMph(dif)
            }
            SpeedUnits.KILOMETERS_PER_HOUR -> {
                // Speed already in km/h
            }
        }
        return dif
    }

    /**
     * For example, 60.0 mph gives 60 * 1.60934 = 96.5604, which rounds to 96.6. A km/h input is
     * returned unchanged.
     */
    override fun fromUserSystemToKmPerHour(userSystemSpeed: Double): Double {
        var speedInKmPerHour = userSystemSpeed
        when (getSystemSpeedUnits()) {
            SpeedUnits.MILES_PER_HOUR -> {
                speedInKmPerHour = mphToKmh(speedInKmPerHour)
            }
            SpeedUnits.KILOMETERS_PER_HOUR -> {
                // Speed already in km/h
            }
        }
        return speedInKmPerHour
    }

    /**
     * Returns the same code strings that getSystemSpeedUnits matches, so the label agrees with the
     * selected unit's stored code.
     */
    override fun getSpeedUnitName(): String {
        var speedUnitsName = CODE_KMH
        when (getSystemSpeedUnits()) {
            SpeedUnits.MILES_PER_HOUR -> {
                speedUnitsName = CODE_MPH
            }
            SpeedUnits.KILOMETERS_PER_HOUR -> {
                speedUnitsName = CODE_KMH
            }
        }
        return speedUnitsName
    }

    private fun kmhToMph(kmh: Double): Double = roundFloatPart(SPEED_KPH_FACTOR * kmh)

    private fun mphToKmh(mph: Double): Double = roundFloatPart(SPEED_MPH_FACTOR * mph)

    private fun roundFloatPart(value: Double): Double {
        // BigDecimal(Double) takes the double's exact binary value. So 2.25, which is exact in
        // binary, rounds to 2.2 under HALF_EVEN, while most other apparent ties are settled by
        // their binary expansion.
        val bd = BigDecimal(value)
        return (bd.setScale(SCALE, RoundingMode.HALF_EVEN).toDouble())
    }

    /**
     * Every conversion and label lookup calls this method, so each one makes its own settings
     * query.
     */
    override fun getSystemSpeedUnits(): SpeedUnits {
        val converterSettings =
            converterSettingsDBHelper.getEntity(contentResolver, 1L)
                ?: return SpeedUnits.KILOMETERS_PER_HOUR
        val selectedMUId = converterSettings.speedTMUId
        val selectedMeasureUnits = availableConverterUnits.firstOrNull { it.foId == selectedMUId }
        return when (selectedMeasureUnits?.code) {
            CODE_MPH -> SpeedUnits.MILES_PER_HOUR
            CODE_KMH -> SpeedUnits.KILOMETERS_PER_HOUR
            else -> SpeedUnits.KILOMETERS_PER_HOUR
        }
    }

    companion object {
        const val CODE_KMH = "km/h"
        const val CODE_MPH = "mhp"
        private const val SCALE = 1
        private const val SPEED_KPH_FACTOR = 0.621371
        private const val SPEED_MPH_FACTOR = 1.60934
    }
}
