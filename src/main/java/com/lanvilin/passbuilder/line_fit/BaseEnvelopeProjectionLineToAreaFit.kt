/*
 * Fits a line to an area by projecting each corner of the area's bounding envelope onto the line
 * and letting a subclass build the result from those projections. fit() runs prepareProjections
 * first, then passes the whole list to buildResultLine.
 */
package com.lanvilin.passbuilder.line_fit

import com.lanvilin.passbuilder.projector.CoordinateProjectionData
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

abstract class BaseEnvelopeProjectionLineToAreaFit(
        val line: LineString,
        val areaGeometry: Geometry,
        private val coordinateProjector: CoordinateProjector) : LineToAreaFit {

    override fun fit(): LineString {
        val projections = prepareProjections()
        return buildResultLine(projections)
    }

    private fun prepareProjections(): List<CoordinateProjectionData> {
        val envelope = areaGeometry.envelope
        val projections = ArrayList<CoordinateProjectionData>()

        // A polygon envelope is a closed ring whose last coordinate repeats the first, so stopping
        // before lastIndex gives one projection per corner: five ring coordinates yield four
        // projections.
        for (i in 0 until envelope.coordinates.lastIndex) {
            val envelopeCoordinate = envelope.coordinates[i]
            val coordinateProjectionData = coordinateProjector.projectCoordinateToLine(envelopeCoordinate, line)
            projections.add(coordinateProjectionData)
        }
        return projections
    }

    abstract fun buildResultLine(projections: List<CoordinateProjectionData>): LineString

}
