/*
 * Geometry helpers built on JTS that close coordinate rings, cut headland areas out of a field
 * outline, collapse overlapping polygons into their union, and join two line strings end to start.
 */
package com.lanvilin.passbuilder.util

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryCollection
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.operation.union.CascadedPolygonUnion
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier

/**
 * Appends the first coordinate when the ring is open, because a JTS polygon shell must start and
 * end on the same point; empty input is returned as is.
 */
fun List<Coordinate>.close(): List<Coordinate> =
    if(isEmpty() || (first() == last())) this else this + first()

fun Array<Coordinate>.close(): Array<Coordinate> =
    if(size==0 || first() == last()) this else this + first()

/**
 * Returns this geometry without the passed headlands.
 * It subtracts the slightly buffered hull of each headland from the geometry
 * and simplifies the result.
 */

fun Geometry.getFieldWithoutHeadlands(headlands: List<Geometry>): Geometry {

    // Serves two purposes: it grows each headland hull slightly before subtraction, and it is the
    // simplification tolerance at the end.
    val bufferDistance: Double = 0.0000001

    // Only this geometry's flat coordinate sequence is used, rebuilt as a single closed shell.
    var result: Geometry =
        factory.createPolygon(coordinates.close())

    headlands.forEach { headland ->
        val pseudoHeadlandHull =
            headland.factory.createPolygon(headland.coordinates.close())

        // Growing the hull makes the subtracted area reach slightly past the headland's own
        // boundary.
        val headlandHull = pseudoHeadlandHull.buffer(bufferDistance)

        result =
                result.difference(headlandHull).also { it.buffer(-bufferDistance) }
    }

    return TopologyPreservingSimplifier.simplify(result, bufferDistance)
}

fun Array<Polygon?>.mergeOverlappingPolygons(): Array<Polygon?> {

    val forUnion = this
        .filterNotNull()

    val result: MutableList<Polygon?> = mutableListOf()

    // The union of all non-null polygons comes back either as one Polygon or as a collection. Only
    // the collection's Polygon members are kept, and any other result type adds nothing.
    forUnion
        .let {
            CascadedPolygonUnion.union(it)
        }
        .let {
            when (it) {
                is Polygon -> { result.add(it) }
                is GeometryCollection -> {
                    (0 until it.numGeometries).forEach { index ->
                        val polygon = it.getGeometryN(index)

                        if (polygon is Polygon) result.add(polygon)
                    }
                }
                else -> Unit
            }
        }

    return result.toTypedArray()
}

fun LineString.merge(other: LineString?): LineString {

    if (other == null || other.isEmpty) return this

    val thisEnd = coordinates.last()
    val otherStart = other.coordinates.first()

    val otherNoStartPoint = other.coordinates.toMutableList()

    // JTS coordinate equality compares x and y only. Dropping the shared joint point means that
    // (0,0)-(1,0) merged with (1,0)-(2,0) gives (0,0),(1,0),(2,0).
    if (thisEnd == otherStart)
        otherNoStartPoint.removeAt(0)

    // If other held only the joint point, nothing is left to add and this line is returned
    // unchanged.
    return if (otherNoStartPoint.isEmpty()) this
           else factory.createLineString(
               coordinates + otherNoStartPoint
           )
}
