package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.arch_builder.ArchBuilder
import com.lanvilin.passbuilder.u_turn.arch_builder.ArchParameters
import com.lanvilin.passbuilder.u_turn.arch_builder.ChordArchBuilder
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

/**
 * Each solve overwrites the shared fields. Overlapping calls on one instance would mix their data.
 */
open abstract class DubinsPath : DubinsPathSolution {

    protected var wheelTurnDistance: Double = 0.0
    protected var wheelTurnHalfDistance: Double = 0.0

    /**
     * turnSide.value·90 picks which side of the pose heading the arc center lies on.
     */
    protected var startArchCenterBearingCorrection: Double = Double.NaN
    protected var goalArchCenterBearingCorrection: Double = Double.NaN
    /**
     * The center coordinate from witch the starting arc will be created.
     */
    protected var startArchCenter: Coordinate = PassBuilder.EMPTY_COORDINATE
    /**
     * The center coordinate from witch the arriving arc will be created.
     */
    protected var goalArchCenter: Coordinate = PassBuilder.EMPTY_COORDINATE
    /**
     * The heading from starting arc center to arriving one.
     */
    protected var baseArchCentersBearing: Double = Double.NaN
    /**
     * The distance between starting arc center to arriving one.
     */
    protected var baseArchCentersDistance: Double = Double.NaN

    /**
     * The chord-based builder splits each arc into points; step size is set by chordAngleMinStep.
     */
    protected val archBuilder: ArchBuilder = ChordArchBuilder(GeometryUtils.defaultFactory)

    /**
     * NaN means not yet computed from a radius.
     */
    protected var chordAngleMinStep = Double.NaN

    protected var originalStartCoordinate: Coordinate = PassBuilder.EMPTY_COORDINATE
    protected var originalGoalCoordinate: Coordinate = PassBuilder.EMPTY_COORDINATE

    /**
     * The step must be set first. The base data must be ready before solveParticularCase, because
     * subclasses build on these fields.
     */
    override fun solve(parameters: DubinsPathParameters): List<Coordinate> {
        chordAngleMinStep = GeodeticUtils.calculateChordAngleMinStep(parameters.minTurnRadius)
        prepareBasicCalculationData(parameters)
        return solveParticularCase(parameters)
    }

    abstract val isAutonomous: Boolean
    abstract val startTurnSide: TurnSide
    abstract val goalTurnSide: TurnSide

    abstract protected fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate>

    protected open fun prepareBasicCalculationData(parameters: DubinsPathParameters) {

        startArchCenterBearingCorrection = startTurnSide.value * 90.0

        goalArchCenterBearingCorrection = goalTurnSide.value * 90.0

        startArchCenter = findArchCenter(parameters.startPose, startArchCenterBearingCorrection, parameters.minTurnRadius)
        goalArchCenter = findArchCenter(parameters.goalPose, goalArchCenterBearingCorrection, parameters.minTurnRadius)

        // Index 0 is the distance, index 1 the bearing from the start center to the goal center.
        // The bearing is normalized to 0–360.
        val distanceAndBearing = GeometryUtils.distanceAndBearing(startArchCenter, goalArchCenter)
        baseArchCentersDistance = distanceAndBearing[0]
        baseArchCentersBearing = GeometryUtils.normalizeAngle360(distanceAndBearing[1])
    }

    protected abstract fun buildArchs(parameters: DubinsPathParameters): List<Coordinate>

    /**
     * Arch center coordinate is the coordinate which perpendicular to specified pose on specified
     * turning side on specified radius distance.
     *
     * @param pose the pose which coordinate should be used as a central point for displacement.
     * @param anglePerpendicularCorrection the angle between the perpendicular to pose heading.
     * If specified anglePerpendicularCorrection is 90 degree then the projected coordinate will
     * lay perpendicular to right side of passed pose heading, if its -90 degree then on the left
     * side.
     * @param radius the distance to which the new coordinate will be displaced.
     * @return the displaced coordinate which represents the provided pose arch center
     * coordinate.
     */
    protected fun findArchCenter(pose: Pose, anglePerpendicularCorrection: Double, radius: Double): Coordinate {
        // The center lies one radius away from the pose coordinate, at right angles to its
        // heading.
        val perpendicularAzimuth = GeometryUtils.normalizeAngle360(anglePerpendicularCorrection + pose.bearing)
        return GeometryUtils.displaceCoordinatePrecisely(pose.coordinate, perpendicularAzimuth, radius)
    }


    protected fun makeArchCoordinates(startArchAngle: Double, endArchAngle: Double, radius: Double, archCenter: Coordinate, turnSide: TurnSide): List<Coordinate> {
        // NaN only when called without solve. The step is then derived from this radius and reused
        // by later calls.
        if (chordAngleMinStep.isNaN()) {
            chordAngleMinStep = GeodeticUtils.calculateChordAngleMinStep(radius)
        }
        val archParameters = ArchParameters(archCenter, radius, turnSide, startArchAngle, endArchAngle,  chordAngleMinStep)
        return archBuilder.buildArchCoordinates(archParameters)
    }
}
