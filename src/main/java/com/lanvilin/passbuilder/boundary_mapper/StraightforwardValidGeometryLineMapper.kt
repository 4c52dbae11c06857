/*
 * Clips a line to the polygon. Before clipping, any endpoint strictly inside the polygon is pushed
 * out along the direction of its end segment, using GeometryUtils.extensionPoint against the
 * polygon's coordinates. The result of the intersection is merged into one line string when it has
 * several parts, or returned as an empty line string when it is not line-shaped.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.GeometryUtils.createEmptyLineString
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.Polygon

/** The implementation of [LineMapper] for valid [baseGeometry] with straightforward boundaries. */
class StraightforwardValidGeometryLineMapper(private val baseGeometry: Polygon): LineMapper {

    override fun map(line: LineString): LineString {
        var modifiedLine = line

        val startPoint = line.startPoint
        val endPoint = line.endPoint

        val startPointTouchesAreaGeometry = baseGeometry.touches(startPoint)
        val endPointTouchesAreaGeometry = baseGeometry.touches(endPoint)

        // A line whose ends both touch the boundary and which the polygon contains is returned as
        // is, with no endpoint changes or intersection.
        if (startPointTouchesAreaGeometry && endPointTouchesAreaGeometry) {
            if (baseGeometry.contains(line)) {
                return modifiedLine
            }
        }

        // touches is true only for boundary points, so "inside" here means strictly interior.
        val startPointInsideAreaGeometry = !startPointTouchesAreaGeometry && baseGeometry.contains(startPoint)
        val endPointInsideAreaGeometry = !endPointTouchesAreaGeometry && baseGeometry.contains(endPoint)

        if (startPointInsideAreaGeometry || endPointInsideAreaGeometry) {
            var newStartCoordinate: Coordinate? = null
            var newEndCoordinate: Coordinate? = null

            if (startPointInsideAreaGeometry) {
                // The direction runs from the second coordinate to the first, so the extension
                // continues the line beyond its start.
                val startExtensionPointCoordinate0 = line.getCoordinateN(1)
                val startExtensionPointCoordinate1 = line.getCoordinateN(0)
                val startIntersectionWithGeometry = GeometryUtils.extensionPoint(startExtensionPointCoordinate0, startExtensionPointCoordinate1,
                    baseGeometry.coordinates, true)
                newStartCoordinate = startIntersectionWithGeometry
            }

            if (endPointInsideAreaGeometry) {
                // The end segment is taken the same way, from the next-to-last coordinate to the
                // last, so the extension continues past the end.
                val endExtensionPointCoordinate0 = line.getCoordinateN(line.numPoints - 2)
                val endExtensionPointCoordinate1 = line.getCoordinateN(line.numPoints - 1)
                val endIntersectionWithGeometry = GeometryUtils.extensionPoint(endExtensionPointCoordinate0, endExtensionPointCoordinate1,
                    baseGeometry.coordinates, true)
                newEndCoordinate = endIntersectionWithGeometry
            }

            // A null result from extensionPoint leaves that endpoint unchanged. If both results
            // are null, the line is not rebuilt.
            if (newStartCoordinate != null || newEndCoordinate != null) {
                // The new coordinates are written into a copy, so the array returned by the input
                // line is not changed.
                val modifiedLineCoordinates = line.coordinates.copyOf()
                if (newStartCoordinate != null) {
                    modifiedLineCoordinates[0] = newStartCoordinate
                }

                if (newEndCoordinate != null) {
                    modifiedLineCoordinates[modifiedLineCoordinates.size - 1] = newEndCoordinate
                }

                modifiedLine = line.factory.createLineString(modifiedLineCoordinates)
            }
        }

        val intersection = modifiedLine.intersection(baseGeometry)

        // A multi-part result is merged into one line string, using the modified line as the
        // reference. A single line string is used directly. Any other result, such as a point or
        // an empty geometry, becomes an empty line string.
        modifiedLine = if (intersection is MultiLineString) {
            GeometryUtils.mergeMultiLineStringIntoLineString(intersection, modifiedLine, line.factory)
        } else if (intersection is LineString) {
            intersection
        } else {
            line.factory.createEmptyLineString()
        }

        return modifiedLine
    }
}
