/*
 * Builds the point lists for the two turning arcs of a curve-straight-curve path. The start arc
 * runs from the start pose bearing to baseArchCentersBearing. The goal arc runs from that same
 * bearing to the goal pose bearing. Each bearing is shifted by its arc's inherited correction
 * before it is used as an angle around that arc's centre.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.arch_builder.TooSmallArchAngleException
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class MonoDirectionalCurveStraightCurve : CurveStraightCurve() {
    /**
     * Start arc points come before goal arc points, so the combined list runs from the start pose
     * towards the goal pose.
     */
    override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()
        result.addAll(buildStartArchCoordinates(parameters))
        result.addAll(buildGoalArchCoordinates(parameters))
        return result
    }

    protected open fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // Subtracting the same correction from both bearings turns headings into angles around
        // startArchCenter, and normalizeAngle360 wraps each angle into one full turn.
        val startAngle = GeometryUtils.normalizeAngle360(
            parameters.startPose.bearing - startArchCenterBearingCorrection
        )
        val endAngle = GeometryUtils.normalizeAngle360(
            baseArchCentersBearing - startArchCenterBearingCorrection
        )
        // If makeArchCoordinates rejects the span as too small, the fallback list holds exactly
        // two points, each minTurnRadius from the centre.
        val startArchCoordinates = try {
            makeArchCoordinates(
                startAngle, endAngle, parameters.minTurnRadius, startArchCenter, startTurnSide
            )
        } catch (e: TooSmallArchAngleException) {
            // Arch is too small to interpolate: use only its two end points
            listOf(
                GeometryUtils.displaceCoordinatePrecisely(
                    startArchCenter, startAngle, parameters.minTurnRadius
                ), GeometryUtils.displaceCoordinatePrecisely(
                    startArchCenter, endAngle, parameters.minTurnRadius
                )
            )
        }
        return startArchCoordinates
    }

    protected open fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // This mirrors the start arc. Here the shared centre bearing is the starting angle and the
        // goal heading is the end, each shifted by the goal correction.
        val startAngle = GeometryUtils.normalizeAngle360(
            baseArchCentersBearing - goalArchCenterBearingCorrection
        )
        val endAngle = GeometryUtils.normalizeAngle360(
            parameters.goalPose.bearing - goalArchCenterBearingCorrection
        )
        val goalArchCoordinates = try {
            makeArchCoordinates(
                startAngle, endAngle, parameters.minTurnRadius, goalArchCenter, goalTurnSide
            )
        } catch (e: TooSmallArchAngleException) {
            // Arch is too small to interpolate: use only its two end points
            listOf(
                GeometryUtils.displaceCoordinatePrecisely(
                    goalArchCenter, startAngle, parameters.minTurnRadius
                ), GeometryUtils.displaceCoordinatePrecisely(
                    goalArchCenter, endAngle, parameters.minTurnRadius
                )
            )
        }
        return goalArchCoordinates
    }
}
