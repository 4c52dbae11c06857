/*
 * Builds a headland strip along one side of a field, between two user points. It offsets the field
 * perimeter inward, projects both points onto that offset line, then extends the offset line
 * outward past each projection until it meets the outer perimeter, giving end points A and B. The
 * stroke runs from A along the offset line to B, and the headland perimeter runs along the outer
 * boundary from A to B. Both walks use one direction, taken from params or from the shorter way
 * round. An empty offset line yields an empty result with no corners; later failures keep the user
 * points as corners.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandUtils.buildHeadLandLineString
import com.lanvilin.passbuilder.util.CycledArray
import com.lanvilin.passbuilder.util.GeometryUtils.findClosestPrecisePointOnLine
import com.lanvilin.passbuilder.util.GeometryUtils.getShortestDirectionOnLine
import com.lanvilin.passbuilder.util.GeometryUtils.mergePointsAndPerimeter
import com.lanvilin.passbuilder.util.GeometryUtils.traverseAndAddPoints
import com.lanvilin.passbuilder.util.VectorUtils.createVectorFromCoordinates
import com.lanvilin.passbuilder.util.VectorUtils.normalize
import com.lanvilin.passbuilder.util.VectorUtils.plus
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.geom.Point

/**
 * Stateless builder, so one instance can serve any number of calls.
 */
class SideSegmentHeadlandBuilder : HeadlandBuilder {
    override fun buildHeadland(params: HeadlandParams): HeadlandAreaData {
        val headLandPerimeter = arrayListOf<Coordinate>()
        // Inner ring is the perimeter offset by params.distance; every later step works on it, so
        // an empty result stops the build here.
        val innerRing = buildHeadLandLineString(params.perimeter, params.distance)
        if (innerRing.isEmpty) {
            val emptyHeadland = innerRing.factory.createLineString(arrayOf<Coordinate>())
            // Unlike createEmptyHeadlandAreaData, this result has no corners and passes isEmpty
            // explicitly.
            return HeadlandAreaData(
                stroke = emptyList(),
                headlandDirection = Direction.ASCENDING,
                perimeter = emptyHeadland,
                perimeterFilled = emptyHeadland,
                allCorners = innerRing.factory.createMultiPoint(arrayOf<Coordinate>()),
                isEmpty = innerRing.isEmpty
            )
        }

        // Side Headland is built only from one to another point
        if (params.points.size != 2) return createEmptyHeadlandAreaData(
            innerRing,
            params.points
        )

        // 1. Merge baseline with perimeter
        // 2. Get shortest direction or preferred
        // 3. Find mapped points on headland perimeter.
        // 4. Merge mapped points and headland perimeter.
        // 5. Calculate intersection points by extending the headland line towards the perimeter.
        // 6. Merge intersections with perimeter
        // 7. Take border line and headland line and merge together.

        // calculating direction
        // It should have clockwise or counter clockwise direction.

        val pointsAndPerimeter = mergePointsAndPerimeter(
            perimeter = params.perimeter.coordinates.toList(),
            points = params.points
        )

        // The user points are merged into the perimeter first so the shortest-way lookup can find
        // them as vertices of the line it walks.
        val direction =
            params.preferredDirection ?: getShortestDirectionOnLine(
                pointsAndPerimeter,
                params.points[0],
                params.points[1]
            )

        // Project the user points onto the inner line.
        val firstPointOnOffset =
            findClosestPrecisePointOnLine(params.points.first(), innerRing.coordinateSequence)
        // Both projections must land on the inner ring so they can be inserted into its
        // coordinates and later located with indexOf.
        val lastPointOnOffset =
            findClosestPrecisePointOnLine(params.points.last(), innerRing.coordinateSequence)


        // The mask is the inner ring with both projected points inserted as vertices, so traversal
        // can start and stop exactly on them.
        val headlandMask = mergePointsAndPerimeter(
            perimeter = innerRing.coordinates.toList(),
            points = listOf(firstPointOnOffset, lastPointOnOffset)
        )

        // toSet removes duplicates while keeping order, including the ring's closing point. For
        // example, [p0, p1, p2, p3, p0] becomes [p0, p1, p2, p3], so wrapping from p0 reaches p3
        // without meeting p0 again.
        val headlandCycledMask = CycledArray(headlandMask.toSet().toTypedArray())

        // The cursor is placed on the first projection so its neighbour on the mask can be read.
        headlandCycledMask.setIndex(headlandCycledMask.indexOf(firstPointOnOffset))

        // Calculate point A and B points.
        // The side used for the extension vector depends on the direction.

        val calculatedEndPoints = arrayListOf<Coordinate>()

        // The vector runs from a mask neighbour to the first projection, so adding it to the
        // projection continues the line beyond that point toward the outer perimeter. The probe
        // segment is only as long as the normalized vector, so no intersection is found unless the
        // perimeter lies within that reach.
        val intersectionPointA =
            if (direction == Direction.DESCENDING) {
                val aVector = normalize(
                    createVectorFromCoordinates(
                        from = headlandCycledMask.takePrevious(),
                        to = firstPointOnOffset
                    )
                )

                // Find point A or B for headland
                params.perimeter.intersection(
                    params.perimeter.factory.createLineString(
                        listOf(
                            firstPointOnOffset,
                            plus(firstPointOnOffset, aVector)
                        ).toTypedArray()
                    )
                )
            } else {
                // In the ascending case the next neighbour is used instead. A and B always take
                // opposite neighbours, so both probes point away from the stretch between the
                // projections.
                val aVector = normalize(
                    createVectorFromCoordinates(
                        from = headlandCycledMask.takeNext(),
                        to = firstPointOnOffset
                    )
                )

                // Find point A or B for headland
                params.perimeter.intersection(
                    params.perimeter.factory.createLineString(
                        listOf(
                            firstPointOnOffset,
                            plus(firstPointOnOffset, aVector)
                        ).toTypedArray()
                    )
                )

            }

        // Any other result type, such as an empty collection or an overlapping line, adds nothing,
        // and the size check below then ends the build.
        when (intersectionPointA) {
            is Point -> {
                calculatedEndPoints.add(intersectionPointA.coordinate)
            }
            is MultiPoint -> {
                // When the probe crosses the perimeter several times, the crossing nearest the
                // projection wins. Ties keep the first one because the comparison is strict. For
                // crossings at distances 0.9 and 0.4, the one at 0.4 is kept.
                if (intersectionPointA.numGeometries > 0) {
                    // select a point closest to the offset point.
                    var lessDistance: Double = Double.MAX_VALUE
                    var pointToAdd: Coordinate? = null
                    for (pointIndex in 0 until intersectionPointA.numGeometries) {
                        val distanceToUserPoint =
                            intersectionPointA.getGeometryN(pointIndex).coordinate.distance(
                                firstPointOnOffset
                            )

                        if (distanceToUserPoint < lessDistance) {
                            lessDistance = distanceToUserPoint
                            pointToAdd = intersectionPointA.getGeometryN(pointIndex).coordinate
                        }
                    }
                    pointToAdd?.let {
                        calculatedEndPoints.add(it)
                    }
                }
            }
        }

        // Calculate B.
        val headlandCycledMaskForB = headlandCycledMask.apply {
            // apply acts on the same CycledArray, so this moves the shared cursor to the second
            // projection; headlandCycledMaskForB is not a separate copy.
            setIndex(headlandCycledMask.indexOf(lastPointOnOffset))
        }

        // This mirrors the A branch with the neighbour sides swapped, so B's probe extends outward
        // past the last projection.
        val intersectionPointB =
            if (direction == Direction.DESCENDING) {
                val bVector = normalize(
                    createVectorFromCoordinates(
                        from = headlandCycledMaskForB.takeNext(),
                        to = lastPointOnOffset
                    )
                )

                // Find point A or B for headland
                params.perimeter.intersection(
                    params.perimeter.factory.createLineString(
                        listOf(
                            lastPointOnOffset,
                            plus(lastPointOnOffset, bVector)
                        ).toTypedArray()
                    )
                )
            } else {
                val bVector = normalize(
                    createVectorFromCoordinates(
                        from = headlandCycledMaskForB.takePrevious(),
                        to = lastPointOnOffset
                    )
                )

                // Find point A or B for headland
                params.perimeter.intersection(
                    params.perimeter.factory.createLineString(
                        listOf(
                            lastPointOnOffset,
                            plus(lastPointOnOffset, bVector)
                        ).toTypedArray()
                    )
                )

            }

        when (intersectionPointB) {
            is Point -> {
                calculatedEndPoints.add(intersectionPointB.coordinate)
            }
            is MultiPoint -> {
                if (intersectionPointB.numGeometries > 0) {
                    // select a point closest to the offset point.
                    var lessDistance: Double = Double.MAX_VALUE
                    var pointToAdd: Coordinate? = null
                    for (pointIndex in 0 until intersectionPointB.numGeometries) {
                        val distanceToUserPoint =
                            intersectionPointB.getGeometryN(pointIndex).coordinate.distance(
                                lastPointOnOffset
                            )

                        if (distanceToUserPoint < lessDistance) {
                            lessDistance = distanceToUserPoint
                            pointToAdd = intersectionPointB.getGeometryN(pointIndex).coordinate
                        }
                    }
                    pointToAdd?.let {
                        calculatedEndPoints.add(it)
                    }
                }
            }
        }


        // Both A and B are needed. With exactly two entries, first() is A and last() is B, and the
        // stroke and perimeter below rely on that order.
        if (calculatedEndPoints.size < 2) return createEmptyHeadlandAreaData(
            innerRing,
            params.points
        )

        // Merge calculated points and perimeter.
        val headLandPerimeterWithExtendedPoints = mergePointsAndPerimeter(
            perimeter = pointsAndPerimeter.toList(),
            points = calculatedEndPoints
        )


        // Merge two lines together.
        // END POINT A + INNER LINE + END POINT B

        // For side there is a special case: add the two calculated points to the stroke
        val headLandStroke = arrayListOf<Coordinate>()


        // A starts the stroke and B ends it, so the strip reaches the field boundary at both ends
        // instead of stopping on the inner ring.
        headLandStroke.add(calculatedEndPoints.first())
        // Walks the mask from the first projection to the last in the chosen direction, so the
        // stroke follows the same side as the outer perimeter walk below.
        headLandStroke.addAll(
            traverseAndAddPoints(
                headlandMask,
                firstPointOnOffset,
                lastPointOnOffset,
                direction
            )
        )
        headLandStroke.add(calculatedEndPoints.last())


        // The filled outline is the stroke in reverse, running from B back to A.
        val headLandPolygon = headLandStroke.reversed()


        // Extract perimeter of headland.

        headLandPerimeter.addAll(
            traverseAndAddPoints(
                headLandPerimeterWithExtendedPoints,
                calculatedEndPoints.first(),
                calculatedEndPoints.last(),
                direction
            )
        )

        // The walk from A to B along the outer boundary must produce points; otherwise there is no
        // headland edge to return.
        if (headLandPerimeter.isEmpty()) return createEmptyHeadlandAreaData(
            innerRing,
            params.points
        )


        // allCorners holds the original user points, not A, B or their projections.
        return HeadlandAreaData(
            stroke = headLandStroke,
            headlandDirection = direction,

            perimeter = innerRing.factory.createLineString(headLandPerimeter.toTypedArray()),
            perimeterFilled = innerRing.factory.createLineString(headLandPolygon.toTypedArray()),
            allCorners = innerRing.factory.createMultiPoint(params.points.toTypedArray()),

            isEmpty = innerRing.isEmpty
        )
    }

    // Empty headland that keeps the user points as corners.
    private fun createEmptyHeadlandAreaData(
        innerRing: LineString,
        points: List<Coordinate>
    ): HeadlandAreaData {
        // One empty line string is shared by perimeter and perimeterFilled; stroke is empty and
        // the direction defaults to ascending.
        val emptyHeadland = innerRing.factory.createLineString(arrayOf<Coordinate>())
        return HeadlandAreaData(
            stroke = emptyList(),
            headlandDirection = Direction.ASCENDING,
            perimeter = emptyHeadland,
            perimeterFilled = emptyHeadland,
            allCorners = innerRing.factory.createMultiPoint(points.toTypedArray())
        )
    }
}
