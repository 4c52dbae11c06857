/*
 * Builds the fitted line from the bounding box of the envelope-corner projections together with
 * the input line's vertices. That box becomes a polygon, LineMapperFactory supplies a mapper for
 * it, and the mapped input line is returned.
 */
package com.lanvilin.passbuilder.line_fit

import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.projector.CoordinateProjectionData
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.algorithm.ConvexHull
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

class EnvelopeProjectionCurveLineToAreaFit(
        line: LineString,
        areaGeometry: Geometry,
        coordinateProjector: CoordinateProjector) : BaseEnvelopeProjectionLineToAreaFit(line, areaGeometry, coordinateProjector) {

    override fun buildResultLine(projections: List<CoordinateProjectionData>): LineString {
        val convexCoordinates = ArrayList<Coordinate>()
        convexCoordinates.addAll(projections.map { it.projection })
        convexCoordinates.addAll(line.coordinates)
        // The envelope of the convex hull is the axis-aligned box of all these points; normally a
        // Polygon, it can be a LineString or Point when all points lie on one vertical or
        // horizontal line or coincide.
        val projectionsEnvelope = ConvexHull(convexCoordinates.toTypedArray(), areaGeometry.factory).convexHull.envelope
        val mappingPolygon = GeometryUtils.defaultFactory.createPolygon(
                when (projectionsEnvelope) {
                    is Polygon -> projectionsEnvelope.exteriorRing.coordinates
                    else -> {
                        // A degenerate envelope becomes the closed ring first, last, last, first,
                        // so createPolygon still receives a ring that starts and ends on the same
                        // coordinate.
                        projectionsEnvelope.coordinates.let { arrayOf(it.first(), it.last(), it.last(), it.first()) }
                    }
                }
        )

        val lineMapper = LineMapperFactory.instantiateLineMapper(mappingPolygon)
        val resultLine = lineMapper.map(line)
        return resultLine
    }
}
