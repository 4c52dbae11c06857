package com.lanvilin.passbuilder.line_fit

import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.projector.CoordinateProjectionData
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

/**
 * LineToAreaFit implementation using envelope projection coordinates as new line coordinates
 * if they outside of input line.
 *
 * This implementation uses projection coordinates only as candidates to be envelope of input line
 * and returns input line if no one projection which is outside of input line.
 */
class EnvelopeProjectionSegmentLineToAreaFit(
        line: LineString,
        areaGeometry: Geometry,
        coordinateProjector: CoordinateProjector) : BaseEnvelopeProjectionLineToAreaFit(line, areaGeometry, coordinateProjector) {

    override fun buildResultLine(projections: List<CoordinateProjectionData>): LineString {
        // Projections that fall on the line's own segment cannot extend it, so only those beyond
        // it are candidates.
        val outsideProjections = projections.filterNot { it.isProjectionOnSegment }
        // This returns the same instance, not a new line.
        if (outsideProjections.isEmpty()) return line
        var newStartCoordinate = line.getFirstCoordinate()
        var newEndCoordinate = line.getLastCoordinate()
        // Both distances start at zero, so the first outside projection on each side always
        // replaces that endpoint.
        var startCoordinatesDistance = 0.0
        var endCoordinatesDistance = 0.0
        for (projection in outsideProjections) {
            val distanceToStart = GeometryUtils.distanceAndBearing(projection.projection, line.getFirstCoordinate())[0]
            val distanceToEnd = GeometryUtils.distanceAndBearing(projection.projection, line.getLastCoordinate())[0]
            // Each projection is tied to the nearer endpoint, and ties go to the end. Per side,
            // the farthest one is kept, and a later equal distance replaces an earlier one.
            if (distanceToStart < distanceToEnd) {
                if (startCoordinatesDistance > distanceToStart) continue
                startCoordinatesDistance = distanceToStart
                newStartCoordinate = projection.projection
            } else {
                if (endCoordinatesDistance > distanceToEnd) continue
                endCoordinatesDistance = distanceToEnd
                newEndCoordinate = projection.projection
            }
        }
        // The result always has exactly two points, so any interior vertices of the input are
        // dropped even when only one end moved.
        val resultLine = line.factory.createLineString(arrayOf(newStartCoordinate, newEndCoordinate))
        return resultLine
    }
}
