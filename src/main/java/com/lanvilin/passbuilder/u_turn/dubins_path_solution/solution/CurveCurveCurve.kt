/*
 * Builds a three-arc turn: start and goal circles of the minimum turn radius, whose centers come
 * from prepareBasicCalculationData, are joined by a transitional circle of the same radius that
 * touches both. solveParticularCase first stores the base angle, the transitional bearings and the
 * transitional center in fields. Only then does it build the arcs, so calling the arc builders
 * without that step gives them NaN angles. The arcs are joined start, transitional, goal, and a
 * coinciding point is dropped at each junction.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.arch_builder.TooSmallArchAngleException
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

/**
 * Subclasses fix the turn sides, and the transitional side is the one this class adds to
 * DubinsPath.
 */
open abstract class CurveCurveCurve() : DubinsPath() {

    /**
     * The heading difference between the start arc base line [baseArchCentersBearing] and cpordinate
     * from the start arc center to its tangent point on transitional arc.
     */
    private var startArchCenterToTangentBearing: Double = Double.NaN
    /**
     * The transitional arc start azimuth defines the point where the transitional arc will be connected
     * with starting arc.
     */
    protected var transitionalArchStartAngle: Double = Double.NaN
    /**
     * The transitional arc end azimuth defines the point where the transitional arc will be connected
     * with end arc.
     */
    protected var transitionalArchEndAngle: Double = Double.NaN
    /**
     * The center coordinate from witch the transitional arc will be created.
     */
    private var transitionalArchCenter: Coordinate = PassBuilder.EMPTY_COORDINATE

    override fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate> {
        val archPath: MutableList<Coordinate> = mutableListOf()
        prepareAdditionalCalculationData(parameters)
        archPath.addAll(buildArchs(parameters))
        return archPath
    }

    private fun prepareAdditionalCalculationData(parameters: DubinsPathParameters) {
        startArchCenterToTangentBearing = calculateStartArchCenterToTangentBearing(parameters)
        // Bearing from the transitional center back to its tangent point with the start circle;
        // e.g. center-line bearing 0, base angle 60 and a start side value of -1 give 180 - 60 =
        // 120.
        transitionalArchStartAngle = GeometryUtils.normalizeAngle360(baseArchCentersBearing + 180.0 + startTurnSide.value * startArchCenterToTangentBearing)
        // Turns the start bearing by 180 plus or minus twice the base angle to reach the tangent
        // point with the goal circle; continuing the example with a transitional side value of 1
        // gives 120 + 180 + 120 = 420, normalized to 60.
        transitionalArchEndAngle = GeometryUtils.normalizeAngle360(transitionalArchStartAngle + 180.0 + transitionalTurnSide.value * 2 * startArchCenterToTangentBearing)
        // Reads transitionalArchStartAngle, so it must stay after that assignment.
        transitionalArchCenter = findTransitionalArchCenter(parameters)
    }


    private fun calculateStartArchCenterToTangentBearing(parameters: DubinsPathParameters): Double {
        val minTurnDiameter = 2 * parameters.minTurnRadius
        val halfBaseArchCentersDistance = baseArchCentersDistance / 2.0
        // The three centers form an isosceles triangle with sides 2r, 2r and the base distance d,
        // so the base angle at the start center is acos((d/2)/(2r)); e.g. r = 10 and d = 20 give
        // acos(0.5) = 60 degrees. When d exceeds 4r the ratio is above 1, Math.acos returns NaN
        // and every derived bearing becomes NaN.
        val acos = Math.acos(halfBaseArchCentersDistance / minTurnDiameter)
        return Math.toDegrees(acos)
    }

    private fun findTransitionalArchCenter(parameters: DubinsPathParameters): Coordinate {
        // Reversing the bearing from the transitional center to the tangent point gives the
        // bearing from the start center toward the transitional center, which lies 2r away because
        // the circles touch.
        val bearing = GeometryUtils.normalizeAngle360(transitionalArchStartAngle + 180.0)
        val distance = 2 * parameters.minTurnRadius
        return GeometryUtils.displaceCoordinatePrecisely(startArchCenter, bearing, distance)
    }

    protected override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        val archPath: MutableList<Coordinate> = mutableListOf()

        val startArchCoordinates = buildStartArchCoordinates(parameters).toMutableList()
        val transitionalArchCoordinates = buildTransitionalArchCoordinates(parameters).toMutableList()
        val goalArchCoordinates = buildGoalArchCoordinates(parameters).toMutableList()

        // Drop the last point of an arc when it (nearly) coincides with the first point of the next arc.
        if (startArchCoordinates.last() == transitionalArchCoordinates.first() || GeometryUtils.distanceAndBearing(startArchCoordinates.last(), transitionalArchCoordinates.first())[0] < 0.13) {
            // Removing the point from the earlier arc keeps the next arc's first point as the
            // single junction point.
            startArchCoordinates.removeAt(startArchCoordinates.lastIndex)
        }
        if (transitionalArchCoordinates.last() == goalArchCoordinates.first() || GeometryUtils.distanceAndBearing(transitionalArchCoordinates.last(), goalArchCoordinates.first())[0] < 0.13) {
            transitionalArchCoordinates.removeAt(transitionalArchCoordinates.lastIndex)
        }
        // Order matters: the result runs from the start pose through the transitional arc to the
        // goal pose.
        archPath.addAll(startArchCoordinates)
        archPath.addAll(transitionalArchCoordinates)
        archPath.addAll(goalArchCoordinates)

        return archPath
    }

    protected open fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // With a correction of plus or minus 90 degrees, the pose bearing minus the correction
        // equals the reversed center offset, so this is the bearing from the start center to the
        // start pose.
        val startArchStartAngle = GeometryUtils.normalizeAngle360(parameters.startPose.bearing - startArchCenterBearingCorrection)
        // The start arc ends at the tangent point with the transitional circle, reached by turning
        // the center-line bearing by the base angle; with the example values this is 300.
        val startArchEndAngle = GeometryUtils.normalizeAngle360(baseArchCentersBearing + startTurnSide.value * startArchCenterToTangentBearing)
        try {
            return makeArchCoordinates(startArchStartAngle, startArchEndAngle, parameters.minTurnRadius, startArchCenter, startTurnSide)
        } catch (ignored: TooSmallArchAngleException) {
            // When the arc is too small to build, the arc falls back to its two end points at
            // radius r from the center.
            return listOf(
                GeometryUtils.displaceCoordinatePrecisely(startArchCenter, startArchStartAngle, parameters.minTurnRadius),
                GeometryUtils.displaceCoordinatePrecisely(startArchCenter, startArchEndAngle, parameters.minTurnRadius))
        }
    }

    protected open fun buildTransitionalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        try {
            return makeArchCoordinates(transitionalArchStartAngle, transitionalArchEndAngle, parameters.minTurnRadius, transitionalArchCenter, transitionalTurnSide)
        } catch (ignored: TooSmallArchAngleException) {
            return listOf(
                GeometryUtils.displaceCoordinatePrecisely(transitionalArchCenter, transitionalArchStartAngle, parameters.minTurnRadius),
                GeometryUtils.displaceCoordinatePrecisely(transitionalArchCenter, transitionalArchEndAngle, parameters.minTurnRadius))
        }
    }

    protected open fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // Tangent point with the transitional circle as seen from the goal center across the
        // reversed center line; with the example values and a goal side value of -1 this is 180 +
        // 60 = 240.
        val goalArchStartAngle = GeometryUtils.normalizeAngle360(baseArchCentersBearing + 180.0 - goalTurnSide.value * startArchCenterToTangentBearing)
        // Bearing from the goal center to the goal pose, mirroring the start arc's start bearing.
        val goalArchEndAngle = GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - goalArchCenterBearingCorrection)
        try {
            return makeArchCoordinates(goalArchStartAngle, goalArchEndAngle, parameters.minTurnRadius, goalArchCenter, goalTurnSide)
        } catch (ignored: TooSmallArchAngleException) {
            return listOf(
                GeometryUtils.displaceCoordinatePrecisely(goalArchCenter, goalArchStartAngle, parameters.minTurnRadius),
                GeometryUtils.displaceCoordinatePrecisely(goalArchCenter, goalArchEndAngle, parameters.minTurnRadius))
        }
    }

    /**
     * Side the transitional arc turns to; it is passed to makeArchCoordinates and sets the sign of
     * the end-bearing offset.
     */
    protected abstract val transitionalTurnSide: TurnSide
}
