/*
 * Lengthens one pass and, when they qualify, its neighbours at index minus one and plus one,
 * emitting each result as an index with its new line. lengthen builds a list of (index, end
 * coordinate, distance) jobs and maps each job through lengthenPass as the Flowable is consumed.
 * Both helpers read the parameters field, so lengthen must set it before building the jobs.
 */
package com.lanvilin.passbuilder.geometry_lengthener

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

import io.reactivex.Flowable
import kotlin.math.abs

class ComplexLineLengthener : LineLengthener {

    /**
     * lengthenPass reads this field only when the Flowable is subscribed, so it sees whatever the
     * latest lengthen call stored.
     */
    private lateinit var parameters: LengthenParameters

    override fun lengthen(parameters: LengthenParameters): Flowable<Pair<Int, LineString>> {
        this.parameters = parameters

        val data = ArrayList<Triple<Int, Coordinate, Double>>()

        // The chosen pass always gets a job. Its point selects the start end only if it equals
        // that pass's first coordinate.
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

        // An absent index, a null pass or null coordinates yield no jobs for that neighbour.
        if (!parameters.passes.containsKey(nearestPassIndex)) return result
        val nearestPass = parameters.passes[nearestPassIndex] ?: return result
        val nearestPassCoordinates = nearestPass.coordinates ?: return result
        val nearestPassEndA = nearestPassCoordinates[0]
        val nearestPassEndB = nearestPassCoordinates[nearestPassCoordinates.size - 1]

        // Element 0 of the distanceAndBearing result is used as the distance, with y passed before
        // x.
        val distanceToA = GeodeticUtils.distanceAndBearing(
                currentPassPoint.y,
                currentPassPoint.x,
                nearestPassEndA.y,
                nearestPassEndA.x
        )[0]

        val distanceToB = GeodeticUtils.distanceAndBearing(
                currentPassPoint.y,
                currentPassPoint.x,
                nearestPassEndB.y,
                nearestPassEndB.x
        )[0]


        // The distance to this projected point is the reference that the end distance is tested
        // against.
        val projectedCurrentPassPoint = GeometryUtils.projectPointToLine(
                currentPassPoint,
                nearestPass
        )

        val ds = GeodeticUtils.distanceAndBearing(
                currentPassPoint.y,
                currentPassPoint.x,
                projectedCurrentPassPoint.y,
                projectedCurrentPassPoint.x
        )

        val distanceToNearestPass = ds[0]

        // Only the nearer end is tested. On an exact tie, both ends become jobs with the same
        // distance.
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
     * Passes when the end distance is within half the distance to the line. With a line distance
     * of 100, an end at 140 passes (40 < 50) and an end at 160 fails (60). A line distance of 0
     * never passes.
     */
    private fun isDistanceEnoughToLengthen(distanceToPassEnd: Double, distanceToPass: Double): Boolean {
        return abs(distanceToPassEnd - distanceToPass) < distanceToPass / 2
    }

    private fun lengthenPass(
            passIndex: Int,
            endCoordinate: Coordinate,
            distance: Double
    ): Pair<Int, LineString> {
        val pass = parameters.passes[passIndex]
        pass?.let {
            // JTS Coordinate equality compares x and y only, so any other coordinate extends the
            // line at its last vertex.
            return if (it.getCoordinateN(0) == endCoordinate) {
                Pair(passIndex, GeometryUtils.extendLineAtStart(it, distance))
            } else {
                Pair(passIndex, GeometryUtils.extendLineAtEnd(it, distance))
            }
        }
        return Pair(passIndex, pass as LineString)
    }
}
