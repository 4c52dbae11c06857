/*
 * Carries one position fix with its optional speed, course, date, time, dilution and satellite
 * count. A has-flag for each nullable value lets callers test for presence without their own null
 * checks.
 */
package com.selrivel.selrivel_sdk.stream.event

import com.selrivel.nmea_parser.nmea.model.Date
import com.selrivel.nmea_parser.nmea.model.FaaMode
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.selrivel.nmea_parser.nmea.model.Position
import com.selrivel.nmea_parser.nmea.model.Time

class PositionEvent(
    val position: Position?,
    private val speed: Double?,
    val course: Double?,
    val date: Date?,
    val time: Time?,
    val mode: FaaMode,
    val fixQuality: GpsFixQuality,
    val horizontalDOP: Double?,
    val satelliteCount: Int?,
    val geoidalHeight: Double,
    val rtkAge: Double?
) {
    /**
     * Each has-flag is computed once at construction; since every backing value is a val, the
     * flags cannot go stale.
     */
    val hasCourse: Boolean = course != null

    val hasDate: Boolean = date != null

    val hasPosition: Boolean = position != null

    val hasSpeed: Boolean = speed != null

    val getSpeed: Double? = speed

    val hasTime: Boolean = time != null

    val hasHorizontalDOP: Boolean = horizontalDOP != null

    val hasSatelliteCount: Boolean = satelliteCount != null


    /**
     * Speed and course show one decimal, so speed 12.34 and course 5.0 read as v[12.3, 5.0].
     */
    override fun toString(): String {
        return String.format(
            "t[%s %s] p%s v[%.01f, %.01f] satellites: %d",
            date,
            time,
            position,
            speed,
            course,
            satelliteCount
        )
    }
}
