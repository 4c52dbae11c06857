package com.lanvilin.passbuilder.nearest_coordinate_search

import com.lanvilin.passbuilder.buffer_area.BufferAreaBuilder
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

/**
 * Narrows the candidates to the parts of the outline inside the smallest buffer, around the
 * envelope corner nearest the line, that touches the outline.
 */
class OptimisedNearestGeometryCoordinateSearch(
    val factory: GeometryFactory
) : BaseNearestGeometryCoordinateSearch() {

    /**
     * Divides the shorter envelope side into steps and also caps the loop. The largest buffer
     * tried therefore has a radius equal to that side: a side of 800 gives radii 50, 100, … 800.
     */
    private companion object {
        // оптимальное максимальное количество шагов для эффективного поиска
        @Deprecated("Optimal Max Buffer Steps")
        const val MAX_BUFFER_STEPS = 16
    }

    private val bufferAreaBuilder = BufferAreaBuilder(factory)

    override fun findNearestCoordinateToLine(geometry: Geometry, line: LineString): Coordinate {
        val optimisedCoordinates = prepareOptimisedCoordinates(geometry, line)
        return findNearestCoordinate(optimisedCoordinates, line)
    }

    /**
     * Polygons are reduced to exterior rings so that the buffer intersection yields line pieces.
     * Holes are ignored.
     */
    private fun prepareOptimisedCoordinates(geometry: Geometry, line: LineString): Array<Coordinate> {
        var geometryLine = geometry

        // конверитруем в линию, если получили полигон
        if (geometry is Polygon) {
            // берем в рассмотрение только внешнее кольцо
            geometryLine = geometry.exteriorRing
        } else if (geometry is MultiPolygon) {
            // берем в рассмотрение только внешнее кольцо полигонов
            val exteriorRings = GeometryUtils.getGeometries(geometry).map { (it as Polygon).exteriorRing }
            geometryLine = geometry.factory.createMultiLineString(exteriorRings.toTypedArray())
        }

        // расчитываем оптимальный радиус для шага буффера
        // вычисляем, это одна из сторон описывающего прямоугольника и делим в оптимальных количество шагов

        val geometryCoordinates = geometry.envelope.coordinates

        // A point or axis-aligned line has no rectangular envelope, so every coordinate is searched.
        if (geometryCoordinates.size < 3) {
            return geometry.coordinates
        }

        // расчитываем минимальнуб дистанцию на геоиде
        val envelopeNearestCoordinate = findNearestCoordinate(geometryCoordinates, line)

        val bufferRadiusStep = calculateBufferRadiusStep(geometry.envelope)

        // начинаем поиск точек первого пересечения буфера и исходной геометрии
        for (iteration in 1..MAX_BUFFER_STEPS) {
            val bufferRadius = iteration * bufferRadiusStep

            val bufferArea = bufferAreaBuilder.build(envelopeNearestCoordinate, bufferRadius)
            val tmpIntersection = geometryLine.intersection(bufferArea)

            // Only line results count. Points, empty results and collections are treated as no
            // hit, and the search moves to a larger radius.
            val intersection = if (tmpIntersection is MultiLineString) {
                tmpIntersection

            } else if (tmpIntersection is LineString) {
                MultiLineString(arrayOf(tmpIntersection), factory)
            } else {
                PassBuilder.EMPTY_MULTI_LINE_STRING
            }

            if (!intersection.isEmpty) {
                // Returns the outline pieces found at the first radius that reaches the outline.
                return intersection.coordinates
            }
        }

        // If no buffer reaches the outline, every coordinate of the geometry is searched.
        return geometry.coordinates
    }

    /**
     * Coordinates 0-1 and 1-2 are two adjacent sides of the envelope, so the envelope must be a
     * rectangle with at least three coordinates.
     */
    private fun calculateBufferRadiusStep(envelope: Geometry): Double {
        // вычисляем, это одна из сторон описывающего прямоугольника и делим в оптимальных количество шагов
        return Math.min(
            GeometryUtils.distanceAndBearing(envelope.coordinates[0], envelope.coordinates[1])[0],
            GeometryUtils.distanceAndBearing(envelope.coordinates[1], envelope.coordinates[2])[0]
        ) / MAX_BUFFER_STEPS
    }
}
