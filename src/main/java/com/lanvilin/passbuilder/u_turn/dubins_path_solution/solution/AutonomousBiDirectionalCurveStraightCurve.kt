/*
 * Runs the inherited curve-straight-curve solver on poses pulled apart to leave room for the
 * wheels to turn. solve computes a wheel-turn distance, stores the given start and goal
 * coordinates, moves each pose by half that distance, and calls super.solve. The arch overrides
 * then put the stored coordinates back at both ends of the path.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class AutonomousBiDirectionalCurveStraightCurve(
    override val isAutonomous: Boolean = true
) : BiDirectionalCurveStraightCurve() {

    override fun solve(parameters: DubinsPathParameters): List<Coordinate> {
        if (parameters !is AutonomousDubinsPathParameters) {
            throw SolutionException.InvalidPathParametersTypeException(
                "Invalid DubinsPathParameters type: expected AutonomousDubinsPathParameters"
            )
        }
        // Must run before getAutonomousParameters, which reads the wheelTurnHalfDistance set here.
        // For example, 36 km/h is 10 m/s; with a 2 s wheel-turn time that gives 20 m, so each pose
        // moves 10 m.
        prepareAutonomousData(parameters)
        val autonomousParameters = getAutonomousParameters(parameters)
        return super.solve(autonomousParameters)
    }

    private fun prepareAutonomousData(parameters: AutonomousDubinsPathParameters) {
        // speed converted from km/h to m/s
        wheelTurnDistance = parameters.maxTurnSpeed * 0.2777777777777778 * parameters.minWheelTurnTime
        wheelTurnHalfDistance = wheelTurnDistance / 2.0
        originalStartCoordinate = parameters.startPose.coordinate
        originalGoalCoordinate = parameters.goalPose.coordinate
    }

    private fun getAutonomousParameters(
        parameters: AutonomousDubinsPathParameters
    ): AutonomousDubinsPathParameters {
        val newStartCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            parameters.startPose.coordinate,
            parameters.startPose.bearing,
            wheelTurnHalfDistance
        )
        // The goal moves along its reversed bearing, so the shifted point lies behind the goal
        // pose and the path reaches the real goal by driving forward along the goal bearing.
        val newGoalCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            parameters.goalPose.coordinate,
            GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - 180.0),
            wheelTurnHalfDistance
        )
        return parameters.copy(
            startPose = parameters.startPose.copy(coordinate = newStartCoordinate),
            goalPose = parameters.goalPose.copy(coordinate = newGoalCoordinate)
        )
    }

    override fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = super.buildStartArchCoordinates(parameters).toMutableList()
        // Inserting at index 0 puts the unshifted start ahead of every arch point, so the path
        // begins at the pose the caller gave.
        result.add(0, originalStartCoordinate)
        return result
    }

    override fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = super.buildGoalArchCoordinates(parameters).toMutableList()
        result.add(originalGoalCoordinate)
        return result
    }
}
