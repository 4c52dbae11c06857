/*
 * Adapts the mono-directional curve-straight-curve solver to autonomous parameters. solve rejects
 * any other parameter type, stores half a wheel-turn distance and the original start and goal
 * points in inherited fields, then hands the base solver a copy of the parameters. In that copy
 * the start is moved forward along its bearing and the goal is moved back against its bearing,
 * each by that half distance. The arch overrides then put the original points back at the two ends
 * of the path.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class AutonomousMonoDirectionalCurveStraightCurve(
        override val isAutonomous: Boolean = true
) : MonoDirectionalCurveStraightCurve() {

    override fun solve(parameters: DubinsPathParameters): List<Coordinate> {
        if (parameters !is AutonomousDubinsPathParameters) {
            throw SolutionException.InvalidPathParametersTypeException(
                    "Invalid DubinsPathParameters type: expected AutonomousDubinsPathParameters")
        }
        // Must run before getAutonomousParameters, which reads wheelTurnHalfDistance, and before
        // the arch builders, which read the stored originals.
        prepareAutonomousData(parameters)
        val autonomousParameters = getAutonomousParameters(parameters)
        return super.solve(autonomousParameters)
    }

    private fun prepareAutonomousData(parameters: AutonomousDubinsPathParameters) {
        // km/h converted to m/s
        wheelTurnDistance = parameters.maxTurnSpeed * 0.2777777777777778 * parameters.minWheelTurnTime
        wheelTurnHalfDistance = wheelTurnDistance / 2
        originalStartCoordinate = parameters.startPose.coordinate
        originalGoalCoordinate = parameters.goalPose.coordinate
    }

    private fun getAutonomousParameters(parameters: AutonomousDubinsPathParameters): AutonomousDubinsPathParameters {
        val newStartCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                parameters.startPose.coordinate, parameters.startPose.bearing, wheelTurnHalfDistance)
        // The goal moves opposite its bearing, e.g. a bearing of 10 gives -170, which is
        // normalized to 190.
        val newGoalCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                parameters.goalPose.coordinate, GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - 180.0),
                wheelTurnHalfDistance)
        return parameters.copy(
                startPose = parameters.startPose.copy(coordinate = newStartCoordinate),
                goalPose = parameters.goalPose.copy(coordinate = newGoalCoordinate))
    }

    override fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = super.buildStartArchCoordinates(parameters).toMutableList()
        // Index 0 makes the unshifted start pose the first point of the path.
        result.add(0, originalStartCoordinate)
        return result
    }

    override fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = super.buildGoalArchCoordinates(parameters).toMutableList()
        // Appending makes the unshifted goal point the last point of the path.
        result.add(originalGoalCoordinate)
        return result
    }
}
