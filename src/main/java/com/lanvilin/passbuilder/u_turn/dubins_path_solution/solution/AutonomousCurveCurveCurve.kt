/*
 * Applies the same wheel-turn adjustment to the curve-curve-curve solver. solve moves the start
 * forward and the goal backward by half the wheel-turn distance before calling super.solve, and
 * the start and goal arch overrides put the given coordinates back at the path's ends. The middle
 * arch is reworked too: points before a split index are pushed sideways by the full wheel-turn
 * distance relative to the arch start angle, and points after it relative to the arch end angle.
 * The arch's original first and last points stay in place.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class AutonomousCurveCurveCurve(
    override val isAutonomous: Boolean = true
) : CurveCurveCurve() {

    override fun solve(parameters: DubinsPathParameters): List<Coordinate> {
        if (parameters !is AutonomousDubinsPathParameters) {
            throw SolutionException.InvalidPathParametersTypeException(
                "Invalid DubinsPathParameters type: expected AutonomousDubinsPathParameters"
            )
        }
        // Sets wheelTurnHalfDistance, which getAutonomousParameters needs, and the stored
        // coordinates that the arch overrides read later.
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
        result.add(0, originalStartCoordinate)
        return result
    }

    override fun buildTransitionalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val transitionalCoordinates = super.buildTransitionalArchCoordinates(parameters).toMutableList()
        // An empty arch is returned unchanged because first() and last() in the expansion would
        // throw on it.
        if (transitionalCoordinates.isEmpty()) {
            return transitionalCoordinates
        }
        return expandTransitionalArchCoordinatesForAutonomousTurn(transitionalCoordinates)
    }

    private fun expandTransitionalArchCoordinatesForAutonomousTurn(
        transitionalCoordinates: List<Coordinate>
    ): List<Coordinate> {
        val originalTransitionalArchStart = transitionalCoordinates.first()
        val originalTransitionalArchEnd = transitionalCoordinates.last()

        // With 6 points the split index is 2. Points 0 and 1 are shifted, point 2 is left out,
        // points 3 and 4 are shifted, and point 5 is replaced by the unshifted end. The result is
        // first, two shifted points, two shifted points, last.
        val splitIndex = calculateSplitIndex(transitionalCoordinates)

        // The first point appears twice: once unshifted above and once shifted here, so the path
        // steps sideways from the arch start.
        val startSublist = transitionalCoordinates.subList(0, splitIndex).map {
            GeometryUtils.displaceCoordinatePrecisely(
                it,
                GeometryUtils.normalizeAngle360(transitionalArchStartAngle + transitionalTurnSide.value * 90.0),
                wheelTurnDistance
            )
        }
        val endSublist =
            transitionalCoordinates.subList(splitIndex + 1, transitionalCoordinates.size - 1).map {
                GeometryUtils.displaceCoordinatePrecisely(
                    it,
                    GeometryUtils.normalizeAngle360(transitionalArchEndAngle - transitionalTurnSide.value * 90.0),
                    wheelTurnDistance
                )
            }

        val result = mutableListOf<Coordinate>()
        result.add(originalTransitionalArchStart)
        result.addAll(startSublist)
        result.addAll(endSublist)
        result.add(originalTransitionalArchEnd)

        return result
    }

    private fun calculateSplitIndex(coordinates: List<Coordinate>): Int {
        // An odd size is rounded up to even, so 5 and 6 points both give split index 2. Two points
        // give 0, which leaves both shifted halves empty.
        val size = if (coordinates.size % 2 == 0) coordinates.size else coordinates.size + 1
        return size / 2 - 1
    }

    override fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = super.buildGoalArchCoordinates(parameters).toMutableList()
        result.add(originalGoalCoordinate)
        return result
    }
}
