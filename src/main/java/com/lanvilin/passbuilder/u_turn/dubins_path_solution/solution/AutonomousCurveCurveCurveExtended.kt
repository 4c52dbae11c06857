/*
 * Builds an autonomous three-arch turn directly on DubinsPath: a start arch, two transitional
 * arches ending and starting at transitionalAngle, and a goal arch, running from the given start
 * coordinate to the given goal coordinate. Preparation computes the wheel-turn distance and the
 * angle each outer arch sweeps, which comes from the arch centers' separation and that distance.
 * The outer arch centers are moved along the pose bearings by half the wheel-turn distance. Each
 * transitional center sits two radii from its outer center, pushed sideways by the full wheel-turn
 * distance. The builders share state through fields, so their call order matters.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.arch_builder.ArchParameters
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class AutonomousCurveCurveCurveExtended(
    override val isAutonomous: Boolean = true
) : DubinsPath() {

    /**
     * Filled by the start and goal arch builders and read by the transitional arches; they hold
     * EMPTY until those builders run.
     */
    private var startArchParameters: ArchParameters = ArchParameters.Companion.EMPTY
    private var goalArchParameters: ArchParameters = ArchParameters.Companion.EMPTY

    private var startArchCenterToTangentBearing = Double.NaN
    private var transitionalAngle = Double.NaN

    /**
     * The side on which both middle arches turn; it also sets transitionalAngle relative to
     * baseArchCentersBearing.
     */
    protected abstract val transitionalTurnSide: TurnSide

    override fun prepareBasicCalculationData(parameters: DubinsPathParameters) {
        super.prepareBasicCalculationData(parameters)
        // The cast throws ClassCastException for any other parameters type. Autonomous data must
        // come first because the correction distance reads wheelTurnHalfDistance.
        prepareAutonomousData(parameters as AutonomousDubinsPathParameters)
        prepareTransitionalParameters(parameters)
    }

    override fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()
        result.addAll(buildArchs(parameters))
        return result
    }

    override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        // the goal arch is built before the transitional arches, which depend on its parameters
        val startArchCoordinates = buildStartArchCoordinates(parameters)
        val goalArchCoordinates = buildGoalArchCoordinates(parameters)
        val transitionalArchCoordinates = buildTransitionalArchCoordinates(parameters)

        // Points are added in travel order (start, transitional, goal), unlike the build order
        // above.
        result.addAll(startArchCoordinates)
        result.addAll(transitionalArchCoordinates)
        result.addAll(goalArchCoordinates)

        return result
    }

    private fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        // add original Start Pose's coordinate to start arch coordinates
        result.add(parameters.startPose.coordinate)

        // This moves the startArchCenter field in place, so every call shifts it another half
        // wheel-turn distance forward.
        startArchCenter = GeometryUtils.displaceCoordinatePrecisely(
            startArchCenter,
            parameters.startPose.bearing,
            wheelTurnHalfDistance
        )

        val startAngle = GeometryUtils.normalizeAngle360(parameters.startPose.bearing - startTurnSide.value * 90.0)
        // The sweep is startArchCenterToTangentBearing, signed by the turn side's value. At start
        // bearing 90 with a value of 1 and a 25.84 degree sweep, the arch runs from 0 to 25.84
        // degrees.
        val endAngle =
            GeometryUtils.normalizeAngle360(startTurnSide.value * startArchCenterToTangentBearing + startAngle)

        // Computed once from the turn radius and reused by later arches.
        if (chordAngleMinStep.isNaN())
            chordAngleMinStep = GeodeticUtils.calculateChordAngleMinStep(parameters.minTurnRadius)

        startArchParameters = ArchParameters(
            startArchCenter,
            parameters.minTurnRadius,
            startTurnSide,
            startAngle,
            endAngle,
            chordAngleMinStep
        )

        // If the builder throws, the arch falls back to two points: its start and end on the
        // circle of radius minTurnRadius.
        val startArchCoordinates = try {
            archBuilder.buildArchCoordinates(startArchParameters)
        } catch (e: Exception) {
            listOf(
                GeometryUtils.displaceCoordinatePrecisely(startArchCenter, startAngle, parameters.minTurnRadius),
                GeometryUtils.displaceCoordinatePrecisely(startArchCenter, endAngle, parameters.minTurnRadius)
            )
        }
        result.addAll(startArchCoordinates)

        return result
    }

    private fun buildTransitionalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()
        result.addAll(buildFirstTransitionalArch(parameters))
        result.addAll(buildSecondTransitionalArch(parameters))
        return result
    }

    private fun buildFirstTransitionalArch(parameters: DubinsPathParameters): List<Coordinate> {
        // Two radii along the start arch end angle places a same-radius circle touching the start
        // arch at its end point; the next step pushes it sideways by the full wheel-turn distance.
        var center = GeometryUtils.displaceCoordinatePrecisely(
            startArchCenter,
            startArchParameters.endAngle,
            parameters.minTurnRadius * 2.0
        )
        center = GeometryUtils.displaceCoordinatePrecisely(
            center,
            GeometryUtils.normalizeAngle360(startArchParameters.endAngle + startTurnSide.value * 90.0),
            wheelTurnDistance
        )

        // The arch begins at the reverse of the start arch end angle, facing the start arch
        // center, and ends at transitionalAngle.
        val startAngle = GeometryUtils.normalizeAngle360(startArchParameters.endAngle + 180.0)
        val endAngle = transitionalAngle

        val firstTransitionalArchCoordinates = try {
            makeArchCoordinates(
                startAngle, endAngle, parameters.minTurnRadius, center, transitionalTurnSide
            )
        } catch (e: Exception) {
            listOf(
                GeometryUtils.displaceCoordinatePrecisely(center, startAngle, parameters.minTurnRadius),
                GeometryUtils.displaceCoordinatePrecisely(center, endAngle, parameters.minTurnRadius)
            )
        }
        return firstTransitionalArchCoordinates
    }

    private fun buildSecondTransitionalArch(parameters: DubinsPathParameters): List<Coordinate> {
        // Mirrors the first transitional arch from the goal side, using the goal arch start angle
        // and the opposite sign for the sideways shift, so goalArchParameters must already be
        // built.
        var center = GeometryUtils.displaceCoordinatePrecisely(
            goalArchCenter,
            goalArchParameters.startAngle,
            parameters.minTurnRadius * 2.0
        )
        center = GeometryUtils.displaceCoordinatePrecisely(
            center,
            GeometryUtils.normalizeAngle360(goalArchParameters.startAngle - goalTurnSide.value * 90.0),
            wheelTurnDistance
        )

        // Runs from transitionalAngle to the angle facing the goal arch center, turning the same
        // way as the first transitional arch.
        val startAngle = transitionalAngle
        val endAngle = GeometryUtils.normalizeAngle360(goalArchParameters.startAngle + 180.0)

        val secondTransitionalArchCoordinates = try {
            makeArchCoordinates(
                startAngle, endAngle, parameters.minTurnRadius, center, transitionalTurnSide
            )
        } catch (e: Exception) {
            listOf(
                GeometryUtils.displaceCoordinatePrecisely(center, startAngle, parameters.minTurnRadius),
                GeometryUtils.displaceCoordinatePrecisely(center, endAngle, parameters.minTurnRadius)
            )
        }
        return secondTransitionalArchCoordinates
    }

    private fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        // Like the start center, the goalArchCenter field is moved in place, here half the
        // wheel-turn distance against the goal bearing.
        goalArchCenter = GeometryUtils.displaceCoordinatePrecisely(
            goalArchCenter,
            GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - 180.0),
            wheelTurnHalfDistance
        )

        val endAngle = GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - goalTurnSide.value * 90.0)
        // The start angle is the end angle wound back by the same sweep as the start arch, so both
        // outer arches cover equal angles.
        val startAngle =
            GeometryUtils.normalizeAngle360(endAngle - goalTurnSide.value * startArchCenterToTangentBearing)

        if (chordAngleMinStep.isNaN())
            chordAngleMinStep = GeodeticUtils.calculateChordAngleMinStep(parameters.minTurnRadius)

        goalArchParameters = ArchParameters(
            goalArchCenter,
            parameters.minTurnRadius,
            goalTurnSide,
            startAngle,
            endAngle,
            chordAngleMinStep
        )
        val goalArchCoordinates = try {
            archBuilder.buildArchCoordinates(goalArchParameters)
        } catch (e: Exception) {
            listOf(
                GeometryUtils.displaceCoordinatePrecisely(goalArchCenter, startAngle, parameters.minTurnRadius),
                GeometryUtils.displaceCoordinatePrecisely(goalArchCenter, endAngle, parameters.minTurnRadius)
            )
        }
        result.addAll(goalArchCoordinates)
        result.add(parameters.goalPose.coordinate)

        return result
    }

    private fun prepareAutonomousData(parameters: AutonomousDubinsPathParameters) {
        // speed converted from km/h to m/s
        wheelTurnDistance = parameters.maxTurnSpeed * 0.2777777777777778 * parameters.minWheelTurnTime
        wheelTurnHalfDistance = wheelTurnDistance / 2.0

        originalStartCoordinate = parameters.startPose.coordinate
        originalGoalCoordinate = parameters.goalPose.coordinate
    }

    private fun prepareTransitionalParameters(parameters: DubinsPathParameters) {
        startArchCenterToTangentBearing = calculateStartArchCenterToTangentBearing(parameters)
        // The end angle of the first transitional arch and the start angle of the second: a
        // quarter turn from baseArchCentersBearing, signed by transitionalTurnSide's value.
        transitionalAngle =
            GeometryUtils.normalizeAngle360(baseArchCentersBearing - transitionalTurnSide.value * 90.0)
    }

    private fun calculateStartArchCenterToTangentBearing(parameters: DubinsPathParameters): Double {
        val correctionDistance = calculateCorrectionDistance(parameters)
        // With minTurnRadius 10 m and a correction of 1 m, acos(0.9) gives about 25.84 degrees. A
        // ratio outside -1 to 1 makes Math.acos return NaN.
        val acos =
            Math.acos((parameters.minTurnRadius - correctionDistance) / parameters.minTurnRadius)
        return Math.toDegrees(acos)
    }

    private fun calculateCorrectionDistance(parameters: DubinsPathParameters): Double {
        val startArchCenterBearingCorrection = -90.0 * startTurnSide.value
        val goalArchCenterBearingCorrection = -90.0 * goalTurnSide.value

        val startArchCenter = findArchCenter(
            parameters.startPose, startArchCenterBearingCorrection, parameters.minTurnRadius
        )
        val goalArchCenter = findArchCenter(
            parameters.goalPose, goalArchCenterBearingCorrection, parameters.minTurnRadius
        )
        // These are local centers found from the unshifted poses, not the startArchCenter and
        // goalArchCenter fields. Only element 0 of the result is used, as the distance.
        val archCentersDistance = GeometryUtils.distanceAndBearing(startArchCenter, goalArchCenter)[0]

        // With wheelTurnHalfDistance 8 m and centers 6 m apart, the correction is 1 m, which gives
        // the 25.84 degree sweep above.
        return (wheelTurnHalfDistance - archCentersDistance) / 2.0
    }
}
