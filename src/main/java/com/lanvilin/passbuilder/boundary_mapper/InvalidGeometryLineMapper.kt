/*
 * map keeps a line whole when it meets the bounding envelope of the polygon and otherwise returns
 * an empty line string from the line's own factory. LineIntersectionCache keeps two segment-index
 * and intersection pairs. Its initialize method does three things in order. It builds a closed
 * ring from the extended-envelope coordinates, stretches the line with prepareLine until it
 * reaches that ring, and then records the first and last segments of the prepared line that carry
 * a crossing point. initialized reports whether both pairs were found.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.extention.ExtendedEnvelope
import com.lanvilin.passbuilder.extention.computeExtendedEnvelopeInternal
import com.lanvilin.passbuilder.extention.firstCoordinate
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.GeometryUtils.createEmptyLineString
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.triangulate.Segment

/** The implementation of [LineMapper] for invalid [baseGeometry]. */
class InvalidGeometryLineMapper(private val baseGeometry: Polygon) : LineMapper {

    private val lineIntersectionCache = LineIntersectionCache()
    private val extendedEnvelopeInternal = baseGeometry.computeExtendedEnvelopeInternal()

    /**
     * Only the envelope (bounding rectangle) is tested, not the polygon itself. A line that
     * touches the rectangle is returned unchanged, including any parts that lie outside it.
     */
    override fun map(line: LineString): LineString {
        val intersection = line.intersection(baseGeometry.envelope)
        return if (intersection.isEmpty) line.factory.createEmptyLineString()
        else line
    }

    private data class SegmentIntersectionData(val segmentIndex: Int, val intersection: Coordinate) {

        /**
         * The check relies on data-class equality. Only a value with index -1 and a coordinate
         * equal to PassBuilder.EMPTY_COORDINATE counts as empty.
         */
        fun isEmpty() = this == EMPTY_INTERSECTION

        fun isNotEmpty() = !isEmpty()

        companion object {
            val EMPTY_INTERSECTION = SegmentIntersectionData(-1, PassBuilder.EMPTY_COORDINATE)
        }
    }

    /**
     * Both fields start at the empty sentinel. initialized becomes true only after initialize has
     * found at least one crossing point.
     */
    inner class LineIntersectionCache {

        private var startIntersection = SegmentIntersectionData.EMPTY_INTERSECTION
        private var endIntersection = SegmentIntersectionData.EMPTY_INTERSECTION

        fun initialized() = startIntersection.isNotEmpty() && endIntersection.isNotEmpty()

        fun initialize(areaGeometry: Polygon,
                       extendedAreaGeometryEnvelope: ExtendedEnvelope,
                       line: LineString) {
            // The ring has five coordinates and repeats the first at the end, so it is closed and
            // can also serve as the shell of the polygon built in prepareLine.
            val lineEnvelopeString = line.factory.createLineString(arrayOf(
                    extendedAreaGeometryEnvelope.minXCoordinate,
                    extendedAreaGeometryEnvelope.maxYCoordinate,
                    extendedAreaGeometryEnvelope.maxXCoordinate,
                    extendedAreaGeometryEnvelope.minYCoordinate,
                    extendedAreaGeometryEnvelope.minXCoordinate
            ))

            // The line is first stretched so that it reaches the ring. If it neither reaches the
            // ring nor lies inside it, PassBuilder.EMPTY_LINE is used instead.
            val preparedLine = prepareLine(line, extendedAreaGeometryEnvelope, lineEnvelopeString)

            val lineIntersection = preparedLine.intersection(lineEnvelopeString)

            // These start values match the empty sentinel, so if no crossing point is found the
            // cache stays uninitialized.
            var startSegmentIndexTmp = -1
            var startIntersectionTmp = PassBuilder.EMPTY_COORDINATE
            var endSegmentIndexTmp = -1
            var endIntersectionTmp = PassBuilder.EMPTY_COORDINATE

            (0..(preparedLine.coordinates.size-2)).forEach { i ->
                val lineSegment = Segment(line.coordinates[i], line.coordinates[i + 1])

                // Every part of the intersection is tested against every segment. Parts that are
                // not Points, such as overlapping stretches, are skipped.
                GeometryUtils.getGeometries(lineIntersection).forEach {
                    if (it !is Point) return@forEach
                    val intersectionPoint: Coordinate = it.coordinate
                    val startSegmentCoordinate = preparedLine.coordinates[i]
                    val endSegmentCoordinate = preparedLine.coordinates[i + 1]

                    if (!GeometryUtils.isPointOnSegment(intersectionPoint, startSegmentCoordinate, endSegmentCoordinate)) {
                        return@forEach
                    }

                    // The start is fixed at the first segment that gets a point, and the end moves
                    // only to later segments. For example, points on segments 2 and 5 give start 2
                    // and end 5. A second point on the same segment does not replace the first.
                    if (startSegmentIndexTmp >= 0 && endSegmentIndexTmp >= 0) {
                        if (endSegmentIndexTmp < i) {
                            endSegmentIndexTmp = i
                            endIntersectionTmp = it.coordinate
                        }
                    } else if (startSegmentIndexTmp < 0) {
                        startSegmentIndexTmp = i
                        startIntersectionTmp = it.coordinate
                        endSegmentIndexTmp = i
                        endIntersectionTmp = it.coordinate
                    }
                }
            }

            startIntersection = SegmentIntersectionData(startSegmentIndexTmp, startIntersectionTmp)
            endIntersection = SegmentIntersectionData(endSegmentIndexTmp, endIntersectionTmp)
        }

        /**
         * This method chooses one of three outcomes. It returns EMPTY_LINE when the line meets
         * neither the ring nor its interior, and it returns the line unchanged when the line
         * crosses the ring at several points. Otherwise it extends the line.
         */
        private fun prepareLine(line: LineString, extendedEnvelope: ExtendedEnvelope, envelopeLine: LineString): LineString {
            val lineInnerPart = line.factory.createPolygon(envelopeLine.coordinates)

            val envelopeLineIntersection = line.intersection(envelopeLine)
            val envelopePolygonIntersection = line.intersection(lineInnerPart)

            if (envelopeLineIntersection.isEmpty && envelopePolygonIntersection.isEmpty) {
                return PassBuilder.EMPTY_LINE
            } else if (envelopeLineIntersection is MultiPoint) {
                return line
            }

            // The extension length is the diagonal of the extended envelope, so an extension from
            // any point inside the ring is long enough to reach the ring.
            val extensionLength = GeometryUtils.distanceAndBearing(
                Coordinate(extendedEnvelope.minX, extendedEnvelope.minY),
                Coordinate(extendedEnvelope.maxX, extendedEnvelope.maxY)
            )[0]

            // If the line does not touch the ring but meets the interior, it lies inside, so both
            // ends are extended. Otherwise, if the interior part starts at the line's first
            // coordinate, the start is inside and that end is extended. In every remaining case
            // the end is extended.
            return if (envelopeLineIntersection.isEmpty) {
                GeometryUtils.extendLine(line, extensionLength)
            } else if (line.firstCoordinate == envelopePolygonIntersection.coordinates[0]) {
                GeometryUtils.extendLineAtStart(line, extensionLength)
            } else {
                GeometryUtils.extendLineAtEnd(line, extensionLength)
            }
        }
    }
}
