/*
 * Builds a headland strip between two marker points. The perimeter is offset, then two guards
 * reject an empty offset or a point count other than two. The points are merged into the
 * perimeter, a direction is chosen, and the perimeter is walked between them. The points are then
 * projected onto the offset and it is walked the same way. The walk along the offset, with the
 * original points at both ends, becomes the stroke.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

// Builds a headland between the two given points: the perimeter part between them is traversed,
// and the stroke runs from the first point along the offset line to the last point.
class SegmentHeadlandBuilder : HeadlandBuilder {

    override fun buildHeadland(params: HeadlandParams) : HeadlandAreaData {

        val offset = HeadlandUtils.buildHeadLandLineString(params.perimeter, params.distance)
        // With no offset coordinates, every geometry in the result is empty, the given points are
        // dropped, and the result is flagged empty.
        if (offset.isEmpty) {
            val ls = offset.factory.createLineString(emptyArray<Coordinate>())
            return HeadlandAreaData(
                emptyList(),
                Direction.ASCENDING,
                ls,
                ls,
                offset.factory.createMultiPoint(emptyArray<Coordinate>()),
                isEmpty = offset.isEmpty
            )

        } else if (params.points.size != 2) {

            // Any other count, such as one or three points, yields empty lines but keeps the
            // points; isEmpty is not passed here.
            val ls = offset.factory.createLineString(emptyArray<Coordinate>())
            return HeadlandAreaData(
                emptyList(),
                Direction.ASCENDING,
                ls,
                ls,
                offset.factory.createMultiPoint(params.points.toTypedArray())
            )
        }

        val headLandPerimeter = arrayListOf<Coordinate>()
        //All points that lies on perimeter.

        var preciseMergedPerimeter = GeometryUtils.mergePointsAndPerimeter(params.perimeter.coordinates.toList(), params.points)
        // The merge inserts both points into the perimeter so the walk can start and stop exactly
        // at them. A preferred direction overrides the shortest one.
        val directionToFollow = params.preferredDirection ?: GeometryUtils.getShortestDirectionOnLine(preciseMergedPerimeter, params.points[0], params.points[1])


        headLandPerimeter.addAll(
            GeometryUtils.traverseAndAddPoints(
                preciseMergedPerimeter,
                params.points.first(),
                params.points.last(),
                directionToFollow)
        )


        // No perimeter path was found between the points, so the result is the same as in the
        // wrong-count case.
        if (headLandPerimeter.isEmpty()) {

            val ls = offset.factory.createLineString(emptyArray<Coordinate>())
            return HeadlandAreaData(
                emptyList(),
                Direction.ASCENDING,
                ls,
                ls,
                offset.factory.createMultiPoint(params.points.toTypedArray())
            )
        }

        // The points lie on the perimeter, not on the offset, so each is projected to its closest
        // point on the offset, and these projections become the ends of the walk.
        val projStart = GeometryUtils.findClosestPrecisePointOnLine(params.points.first(), offset.coordinateSequence)
        val projEnd = GeometryUtils.findClosestPrecisePointOnLine(params.points.last(), offset.coordinateSequence)

        preciseMergedPerimeter = GeometryUtils.mergePointsAndPerimeter(offset.coordinates.toList(), listOf(projStart, projEnd))
        val headLandPerimeterBuilder = arrayListOf<Coordinate>()

        headLandPerimeterBuilder.add(params.points.first())
        headLandPerimeterBuilder.addAll(
            GeometryUtils.traverseAndAddPoints(
                preciseMergedPerimeter,
                projStart,
                projEnd,
                directionToFollow
            )
        )
        headLandPerimeterBuilder.add(params.points.last())

        // The forward list becomes the pass points and its reversed copy the second line, while
        // the perimeter walk is the first line.
        val headLandPolygon = headLandPerimeterBuilder.reversed()
        return HeadlandAreaData(headLandPerimeterBuilder, directionToFollow,
            offset.factory.createLineString(headLandPerimeter.toTypedArray()), offset.factory.createLineString(headLandPolygon.toTypedArray()),
            offset.factory.createMultiPoint(params.points.toTypedArray()), isEmpty = offset.isEmpty)
    }
}
