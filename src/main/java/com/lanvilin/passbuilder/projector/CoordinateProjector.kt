package com.lanvilin.passbuilder.projector

import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import java.lang.Math.toRadians
import kotlin.math.cos

/**
 * Finds the point nearest to a coordinate on a line or multi-line by working from bearings and
 * distances, not from planar vector projection.
 */
class CoordinateProjector {

    fun projectCoordinateToMultiLine(coordinate: Coordinate,
                                     multiLineString: MultiLineString): CoordinateProjectionData {

        var resultCoordinateProjectionData = CoordinateProjectionData.EMPTY_DATA
        var minimumDistance = Double.MAX_VALUE

        val lineStrings = GeometryUtils.getGeometries(multiLineString)

        for (lineString in lineStrings) {

            // Non-line members are skipped. If none yields data, EMPTY_DATA is returned.
            if (lineString !is LineString) continue

            val coordinateProjectionData = projectCoordinateToLine(coordinate, lineString)
            if (coordinateProjectionData.isEmpty()) continue

            val distance = coordinateProjectionData.distance

            // Strict comparison keeps the earliest line when distances tie.
            if (distance < minimumDistance) {
                resultCoordinateProjectionData = coordinateProjectionData
                minimumDistance = distance
            }
        }

        return resultCoordinateProjectionData
    }


    fun projectCoordinateToLine(coordinate: Coordinate,
                                lineString: LineString): CoordinateProjectionData {

        var resultProjectionData = CoordinateProjectionData.EMPTY_DATA
        var minimumDistance = Double.MAX_VALUE

        // With fewer than two points no segment exists. Otherwise the loop yields size - 1
        // segments.
        if (lineString.isEmpty || lineString.coordinates.size < 2) return CoordinateProjectionData.EMPTY_DATA

        for (i in 0..lineString.coordinates.size - 2) {

            val lineSegment = LineSegment(lineString.coordinates[i], lineString.coordinates[i + 1])
            val projectionData = projectCoordinateToLineSegment(coordinate, lineSegment, i)

            if (projectionData.isEmpty() || projectionData.projection.isEmpty()) continue

            val distance = projectionData.distance

            // Strict comparison means the first segment wins when distances tie.
            if (minimumDistance > distance) {
                resultProjectionData = projectionData
                minimumDistance = distance
            }
        }
        return resultProjectionData
    }


    fun projectCoordinateToLineSegment(
            coordinate: Coordinate,
            lineSegment: LineSegment,
            segmentIndex: Int): CoordinateProjectionData {

        // Step 0:
        // Calculate base segment azimuth/bearing (absolute bearing from it's start to the end point)
        val p0 = lineSegment.p0
        val p1 = lineSegment.p1
        // All bearings are kept in the 0..360 range so the relative bearings below can be compared
        // with 180.
        val segmentBearing: Double = GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(p0, p1))

        // Step 1:
        // Calculate relative bearings S to the target C (from starting point of the target frame)
        // and E to the target C (from end point of the target frame).

        // Calculate distance and absolute bearing from starting point SC
        val startToCoordinateDistanceAndBearing = GeometryUtils.distanceAndBearing(lineSegment.p0, coordinate)

        // Calculate distance and absolute bearing from end point EC
        val endToCoordinateDistanceAndBearing = GeometryUtils.distanceAndBearing(lineSegment.p1, coordinate)

        // Calculate relative bearing by subtracting target frame azimuth/bearing
        val startToCoordinateNormalBearing: Double = GeometryUtils.normalizeAngle360(
                GeometryUtils.normalizeAngle360(startToCoordinateDistanceAndBearing[1]) - segmentBearing
        )
        val endToCoordinateNormalBearing: Double = GeometryUtils.normalizeAngle360(
                GeometryUtils.normalizeAngle360(endToCoordinateDistanceAndBearing[1]) - segmentBearing
        )

        // Step 2:
        // Check if the projection point O: lays beyond the target line segment [SE], inside the target
        // line segment or before it

        val angleCSE: Double = if (startToCoordinateNormalBearing < 180) {
            startToCoordinateNormalBearing
        } else {
            GeometryUtils.normalizeAngle360(360.0 - startToCoordinateNormalBearing)
        }
        // At E the direction back to S is relative bearing 180, so CES is the gap from 180.
        // Relative 120 and relative 240 both give CES = 60.
        val angleCES: Double = if (endToCoordinateNormalBearing < 180) {
            GeometryUtils.normalizeAngle360(180.0 - endToCoordinateNormalBearing)
        } else {
            GeometryUtils.normalizeAngle360(endToCoordinateNormalBearing - 180.0)
        }

        // check if the foot of perpendicular (from C to the current target line segment) projects inside the target line segment
        // this means that both angleCSE and angleCES are not obtuse (<= 90)
        val isTouchingPerpendicularOrVertex = ((angleCSE <= 90) && (angleCES <= 90))
        // Only reached when the first test fails, so here CES is strictly over 90. A CSE of
        // exactly 90 with an obtuse CES falls to the last branch.
        val isCoordinateProjectingBeyondLineSegment =
                (angleCSE < 90) && (angleCES >= 90) // if angle CSE is acute and angle CES is right OR obtuse

        // Projection point O is on the segment line SE (included or extended)
        var projectionDistance: Double
        val projectionCoordinate: Coordinate

        // Both angles at most 90 means the foot of the perpendicular lies on [SE], endpoints
        // included. Example: SC = 100 and CSE = 60 give SO = 100 * cos(60°) = 50 along the segment
        // bearing.
        if (isTouchingPerpendicularOrVertex) {
            // Distance SO along the segment from the right triangle SOC: SO = cos(CSE) * SC
            val hypotenuse = startToCoordinateDistanceAndBearing[0]
            projectionDistance = hypotenuse * cos(toRadians(angleCSE))

            // Compute projection coordinate
            projectionCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                    coordinate = lineSegment.p0,
                    bearing = segmentBearing,
                    distance = projectionDistance
            )

            val coordinateToProjectionDistanceBearing = GeometryUtils.distanceAndBearing(coordinate, projectionCoordinate)

            return CoordinateProjectionData(
                    projection = projectionCoordinate,
                    projectionDistance = coordinateToProjectionDistanceBearing[0],
                    distance = coordinateToProjectionDistanceBearing[0],
                    projectionBearing = GeometryUtils.normalizeAngle360(coordinateToProjectionDistanceBearing[1]),
                    distanceBearing = GeometryUtils.normalizeAngle360(coordinateToProjectionDistanceBearing[1]),
                    projectionSegment = lineSegment,
                    projectionSegmentIndex = segmentIndex,
                    segmentBearing = segmentBearing,
                    isOnLine = true
            )

        } else if (isCoordinateProjectingBeyondLineSegment) { // This means that CES is OBTUSE
            // and the projection O falls beyond E

            // Distance EO along the extended segment: EO = cos(CES) * EC
            val hypotenuse = endToCoordinateDistanceAndBearing[0]
            // CES is over 90 here, so cos is negative and projectionDistance is negative along the
            // reversed bearing.
            projectionDistance = hypotenuse * cos(toRadians(angleCES))

            // Compute projection coordinate: point that falls on the reversed base-azimuth from the E point
            projectionCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                    coordinate = lineSegment.p1,
                    bearing = GeometryUtils.normalizeAngle360(segmentBearing + 180),
                    distance = projectionDistance
            )

            val coordinateToProjectionDistanceBearing = GeometryUtils.distanceAndBearing(coordinate, projectionCoordinate)

            // For this branch distance is the length EC to the nearest endpoint, while
            // projectionDistance is the perpendicular length to the extended line. Callers rank
            // segments by distance.
            return CoordinateProjectionData(
                    projection = projectionCoordinate,
                    projectionDistance = coordinateToProjectionDistanceBearing[0],
                    distance = endToCoordinateDistanceAndBearing[0],
                    projectionBearing = GeometryUtils.normalizeAngle360(coordinateToProjectionDistanceBearing[1]),
                    distanceBearing = GeometryUtils.normalizeAngle360(endToCoordinateDistanceAndBearing[1] + 180),
                    projectionSegment = lineSegment,
                    projectionSegmentIndex = segmentIndex,
                    segmentBearing = segmentBearing,
                    isOnLine = false
            )


        } else { // This means that CSE is right OR OBTUSE
            // and the projection O falls before S

            // Distance SO along the segment bearing: SO = cos(CSE) * SC (not positive for CSE >= 90)
            val hypotenuse = startToCoordinateDistanceAndBearing[0]
            projectionDistance = hypotenuse * cos(toRadians(angleCSE))

            // Compute projection coordinate
            projectionCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                    coordinate = lineSegment.p0,
                    bearing = segmentBearing,
                    distance = projectionDistance
            )

            val coordinateToProjectionDistanceBearing = GeometryUtils.distanceAndBearing(coordinate, projectionCoordinate)

            // As above, but distance is measured to S, the nearest endpoint before the segment.
            return CoordinateProjectionData(
                    projection = projectionCoordinate,
                    projectionDistance = coordinateToProjectionDistanceBearing[0],
                    distance = startToCoordinateDistanceAndBearing[0],
                    projectionBearing = GeometryUtils.normalizeAngle360(coordinateToProjectionDistanceBearing[1]),
                    distanceBearing = GeometryUtils.normalizeAngle360(startToCoordinateDistanceAndBearing[1] + 180),
                    projectionSegment = lineSegment,
                    projectionSegmentIndex = segmentIndex,
                    segmentBearing = segmentBearing,
                    isOnLine = false
            )
        }
    }
}
