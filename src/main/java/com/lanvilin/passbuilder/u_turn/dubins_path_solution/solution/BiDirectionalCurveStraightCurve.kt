/*
 * Builds the two arcs of a curve-straight-curve path whose straight crosses between the turning
 * circles. Preparation adds one angle, measured between the line joining the centres and each
 * circle's radius to its tangent point. The start and goal arc builders both use that angle
 * together with the inherited centres, bearings and corrections. buildArchs joins the start arc
 * and then the goal arc. Either arc falls back to its two end points when makeArchCoordinates
 * rejects it as too small.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.arch_builder.TooSmallArchAngleException
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class BiDirectionalCurveStraightCurve : CurveStraightCurve() {

    /**
     * Degrees; stays NaN until prepareBasicCalculationData has run.
     */
    private var baseArchAnglesToTangentBearing: Double = Double.NaN

    override fun prepareBasicCalculationData(parameters: DubinsPathParameters) {
        super.prepareBasicCalculationData(parameters)
        calculateBaseArchAnglesToTangentBearing(parameters)
    }

    private fun calculateBaseArchAnglesToTangentBearing(parameters: DubinsPathParameters) {
        val ab = 2 * parameters.minTurnRadius
        val ah = ab * ab / baseArchCentersDistance
        // This equals acos(2r/d): e.g. a radius of 5 and a centre distance of 20 give ab 10, ah 5
        // and 60 degrees.
        baseArchAnglesToTangentBearing = Math.toDegrees(Math.acos(ah / ab))
    }

    /**
     * No straight points are added here; the straight is the gap from the last start-arc point to
     * the first goal-arc point.
     */
    override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        val result = ArrayList<Coordinate>()
        result.addAll(buildStartArchCoordinates(parameters))
        result.addAll(buildGoalArchCoordinates(parameters))
        return result
    }

    protected open fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val startAngle = GeometryUtils.normalizeAngle360(
                parameters.startPose.bearing - startArchCenterBearingCorrection)
        val endAngle = GeometryUtils.normalizeAngle360(
                baseArchCentersBearing - startTurnSide.value * baseArchAnglesToTangentBearing)
        return try {
            makeArchCoordinates(
                    startAngle, endAngle, parameters.minTurnRadius, startArchCenter, startTurnSide)
        } catch (e: TooSmallArchAngleException) {
            listOf(
                    GeometryUtils.displaceCoordinatePrecisely(
                            startArchCenter, startAngle, parameters.minTurnRadius
                    ),
                    GeometryUtils.displaceCoordinatePrecisely(
                            startArchCenter, endAngle, parameters.minTurnRadius
                    ))
        }
    }

    protected open fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val goalStartArchAngle = GeometryUtils.normalizeAngle360(
                baseArchCentersBearing + 180.0 - startTurnSide.value * baseArchAnglesToTangentBearing)
        val goalEndArchAngle = GeometryUtils.normalizeAngle360(
                parameters.goalPose.bearing - goalArchCenterBearingCorrection)
        return try {
            makeArchCoordinates(
                    goalStartArchAngle,
                    goalEndArchAngle,
                    parameters.minTurnRadius,
                    goalArchCenter,
                    goalTurnSide
            )
        } catch (e: TooSmallArchAngleException) {
            // As with the start arc, a too-small goal arc becomes just its two end points.
            listOf(
                    GeometryUtils.displaceCoordinatePrecisely(
                            goalArchCenter, goalStartArchAngle, parameters.minTurnRadius
                    ),
                    GeometryUtils.displaceCoordinatePrecisely(
                            goalArchCenter, goalEndArchAngle, parameters.minTurnRadius
                    ))
        }
    }
}
