package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

/**
 * Works out how far, and to which side, a position lies from a line, given the heading.
 */
interface DeviationDetector {
    fun setLine(line: LineString)
    fun setCoordinate(coordinate: Coordinate)
    fun setBearing(bearing: Double)
    suspend fun getDeviation(): Double
    fun getSide(): Side
    fun getReverseBearingCoefficient(): Int
    fun isDeviationVerySmall(): Boolean
    fun isAllParametersSet(): Boolean
    fun hasLine(): Boolean
    fun hasCoordinate(): Boolean
    fun hasBearing(): Boolean
}
