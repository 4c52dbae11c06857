/*
 * Builds extension jobs for a selected pass and its immediate index neighbours, then turns each
 * job into a lengthened line paired with its pass index. Neighbour ends become jobs only when they
 * lie near the point roughly as far as the neighbour line does. The stored parameters are shared
 * by every helper.
 */
package com.lanvilin.passbuilder.geometry_lengthener

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

import io.reactivex.Flowable

class SimpleLineLengthener : LineLengthener {

    /**
     * This field is assigned by lengthen. Because the map runs lazily, lengthenPass uses the value
     * present at subscription time.
     */
    private lateinit var parameters: LengthenParameters

    override fun lengthen(parameters: LengthenParameters): Flowable<Pair<Int, LineString>> {
        this.parameters = parameters


        val data = ArrayList<Triple<Int, Coordinate, Double>>()

        // The selected pass is queued unconditionally and placed first in the emitted order, ahead
        // of both neighbours.
        data.add(Triple(parameters.lengthenPassIndex, parameters.lengthenPassPoint, parameters.lengthenDistance))
        data.addAll(getNearestPassEnds(parameters.lengthenPassIndex - 1, parameters.lengthenPassPoint, parameters.lengthenDistance))
        data.addAll(getNearestPassEnds(parameters.lengthenPassIndex + 1, parameters.lengthenPassPoint, parameters.lengthenDistance))

        return Flowable.fromIterable(data)
                .map { lengthenPass(it.first, it.second, it.third) }
    }

    private fun getNearestPassEnds(
            nearestPassIndex: Int,
            currentPassPoint: Coordinate,
            lengthenDistance: Double
    ): ArrayList<Triple<Int, Coordinate, Double>> {

        val result = ArrayList<Triple<Int, Coordinate, Double>>()

        // A missing key, a null value or null coordinates produce an empty list.
        if (!parameters.passes.containsKey(nearestPassIndex)) return result
        val nearestPass = parameters.passes[nearestPassIndex] ?: return result
        val nearestPassCoordinates = nearestPass.coordinates ?: return result
        val nearestPassEndA = nearestPassCoordinates[0]
        val nearestPassEndB = nearestPassCoordinates[nearestPassCoordinates.size - 1]

        val distanceToA = GeodeticUtils.distanceAndBearing(
                currentPassPoint.y,
                currentPassPoint.x,
                nearestPassEndA.y,
                nearestPassEndA.x
        )[0]

        // Geodetic distance is taken from index 0 of the returned array, with latitude as y and
        // longitude as x.
        val distanceToB = GeodeticUtils.distanceAndBearing(
                currentPassPoint.y,
                currentPassPoint.x,
                nearestPassEndB.y,
                nearestPassEndB.x
        )[0]


        val projectedCurrentPassPoint = GeometryUtils.projectPointToLine(
                currentPassPoint,
                nearestPass
        )

        // ds[0] is the distance from the point to the nearest location on the neighbour line.
        val ds = GeodeticUtils.distanceAndBearing(
                currentPassPoint.y,
                currentPassPoint.x,
                projectedCurrentPassPoint.y,
                projectedCurrentPassPoint.x
        )

        val distanceToNearestPass = ds[0]

        // Only the closer end is tested. Equal distances add both ends.
        if (distanceToA < distanceToB && isDistanceEnoughToLengthen(distanceToA, distanceToNearestPass)) {
            result.add(Triple(nearestPassIndex, nearestPassEndA, lengthenDistance))
        } else if (distanceToA > distanceToB && isDistanceEnoughToLengthen(distanceToB, distanceToNearestPass)) {
            result.add(Triple(nearestPassIndex, nearestPassEndB, lengthenDistance))
        } else if (distanceToA == distanceToB && isDistanceEnoughToLengthen(distanceToA, distanceToNearestPass)) {
            result.add(Triple(nearestPassIndex, nearestPassEndA, lengthenDistance))
            result.add(Triple(nearestPassIndex, nearestPassEndB, lengthenDistance))
        }


        return result
    }

    /**
     * For example, with a distance to the pass of 80, an end at 110 gives 30 < 40 and qualifies,
     * while an end at 130 gives 50 and does not. A NaN distance never qualifies.
     */
    private fun isDistanceEnoughToLengthen(distanceToPassEnd: Double, distanceToPass: Double): Boolean {
        return Math.abs(distanceToPassEnd - distanceToPass) < distanceToPass / 2
    }

    private fun lengthenPass(
            passIndex: Int,
            endCoordinate: Coordinate,
            distance: Double
    ): Pair<Int, LineString> {
        val pass = parameters.passes[passIndex]
        pass?.let {
            // The start is extended only when endCoordinate matches the first vertex in x and y.
            // Otherwise the line is extended at its end.
            return if (it.getCoordinateN(0) == endCoordinate) {
                Pair(passIndex, GeometryUtils.extendLineAtStart(it, distance))
            } else {
                Pair(passIndex, GeometryUtils.extendLineAtEnd(it, distance))
            }
        }
        return Pair(passIndex, pass as LineString)
    }
}
