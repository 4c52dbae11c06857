/*
 * Picks the kind of Dubins path between a start and a goal pose from their geometry alone:
 * curve-straight-curve on the same side, curve-straight-curve on opposite sides, or
 * curve-curve-curve. getSolution first checks whether the two positions are closer than two turn
 * radii, and if so returns a curve-curve-curve type at once. Otherwise getOtherSolution fills the
 * four arc-centre entries, then startSide, the closest goal side and the front/behind flag, and
 * then chooses a branch. Those later steps read the arc centres with !!, so calculateArchCenters
 * must run first. The same-side branch flips startSide and goalSide in place as it falls back from
 * one path type to the next.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.CurveCurveCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftRightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.RightLeftRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.RightStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.RightStraightRight
import com.lanvilin.passbuilder.util.GeometryUtils.displaceCoordinatePrecisely
import com.lanvilin.passbuilder.util.GeometryUtils.distanceAndBearing
import com.lanvilin.passbuilder.util.GeometryUtils.distanceToLine
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.vividsolutions.jts.geom.Coordinate

open class ManualDubinsPathSolutionFactory : BaseDubinsPathSolutionFactory() {

    override fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        // Example: with minTurnRadius 6, positions 10 m apart give 10 < 12, so a three-arc path is
        // chosen without computing any arc centres.
        return when (isCurveCurveCurveCase(dubinsPathParameters)) {
            true -> getObviousCccSolution(dubinsPathParameters)
            else -> getOtherSolution(dubinsPathParameters)
        }
    }

    private fun isCurveCurveCurveCase(dubinsPathParameters: DubinsPathParameters): Boolean =
            distanceAndBearing(
                    coordinateStart = dubinsPathParameters.startPose.coordinate,
                    coordinateGoal = dubinsPathParameters.goalPose.coordinate)[0] < 2 * dubinsPathParameters.minTurnRadius

    /**
     * A goal on the left of the heading gives RightLeftRight; any other side gives LeftRightLeft.
     */
    private fun getObviousCccSolution(dubinsPathParameters: DubinsPathParameters): CurveCurveCurve {
        return when (calculateStartSide(dubinsPathParameters)) {
            TurnSide.LEFT -> RightLeftRight()
            else -> LeftRightLeft()
        }
    }

    private fun getOtherSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        // This must precede calculateClosesGoalSide, which reads goalArchCenters.
        calculateArchCenters(dubinsPathParameters)
        startSide = calculateStartSide(dubinsPathParameters)
        goalSide = calculateClosesGoalSide(dubinsPathParameters)
        isGoalToFrontFromStart = isGoalToFront(dubinsPathParameters)
        // Equal start and goal sides lead to the same-side branch; different sides lead to the
        // opposite-side branch.
        return when (startSide) {
            goalSide ->
                getSolutionOfSemiDirectionalCandidates(dubinsPathParameters)
            else ->
                getSolutionOfBiDirectionalCandidates(dubinsPathParameters)
        }
    }

    /**
     * The start heading is represented by a segment one radius long that starts at the start
     * position.
     */
    private fun getSolutionOfSemiDirectionalCandidates(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        val startBearingLineCoordinate = displaceCoordinatePrecisely(
                coordinate = dubinsPathParameters.startPose.coordinate,
                bearing = dubinsPathParameters.startPose.bearing,
                distance = dubinsPathParameters.minTurnRadius)
        val startBearingLine = dubinsPathParameters.geometryFactory
                .createLineString(
                        arrayOf(
                                dubinsPathParameters.startPose.coordinate,
                                startBearingLineCoordinate))
        val goalArchCenterDisplaceFromStartBearing =
                distanceToLine(point = goalArchCenters[goalSide]!!, line = startBearingLine!!)
        // A goal arc centre at least one radius from the heading line allows a same-side path on
        // the current startSide.
        if (goalArchCenterDisplaceFromStartBearing >= dubinsPathParameters.minTurnRadius) {
            return getSemiDirectionalSolution(startSide)
        }

        // A goal in front flips the start side, and a goal behind flips the goal side. The
        // opposite-side test below then uses the updated fields.
        if (isGoalToFrontFromStart) {
            startSide = startSide.switchedSide()
        } else {
            goalSide = goalSide.switchedSide()
        }
        val startToGoalArchCentersDistance =
                distanceAndBearing(startArchCenters[startSide]!!, goalArchCenters[goalSide]!!)[0]
        // Two arcs on opposite sides need centres at least two radii apart for a straight segment
        // to fit between them.
        if (startToGoalArchCentersDistance >= 2 * dubinsPathParameters.minTurnRadius) {
            return getBiDirectionalSolution(startSide)
        }

        // The other side is now flipped too, so in both branches startSide ends up opposite to its
        // original value and names the three-arc path.
        if (isGoalToFrontFromStart) {
            goalSide = goalSide.switchedSide()
        } else {
            startSide = startSide.switchedSide()
        }
        return getCccSolution(startSide)
    }

    /**
     * The goal counts as in front when the bearing to it is within 90 degrees of the heading, in
     * either direction. Example: heading 0 and goal bearing 300 give 300, which is in front; a
     * goal bearing of 120 is behind.
     */
    private fun isGoalToFront(dubinsPathParameters: DubinsPathParameters): Boolean {
        val startToGoalBearing = normalizeAngle360(distanceAndBearing(
                coordinateStart = dubinsPathParameters.startPose.coordinate,
                coordinateGoal = dubinsPathParameters.goalPose.coordinate)[1])
        val bearingDifference = normalizeAngle360(startToGoalBearing - dubinsPathParameters.startPose.bearing)
        return 270 <= bearingDifference || bearingDifference <= 90
    }

    private fun getSemiDirectionalSolution(startSide: TurnSide): DubinsPathSolution =
            when (startSide) {
                TurnSide.RIGHT ->
                    RightStraightRight()
                else ->
                    LeftStraightLeft()
            }

    private fun getBiDirectionalSolution(startSide: TurnSide): DubinsPathSolution =
            when (startSide) {
                TurnSide.RIGHT ->
                    RightStraightLeft()
                else ->
                    LeftStraightRight()
            }

    private fun getCccSolution(startSide: TurnSide): DubinsPathSolution =
            when (startSide) {
                TurnSide.RIGHT ->
                    RightLeftRight()
                else ->
                    LeftRightLeft()
            }

    /**
     * No sides are flipped here. The path is opposite-side curve-straight-curve if the centres are
     * at least two radii apart, and otherwise three arcs starting on startSide.
     */
    private fun getSolutionOfBiDirectionalCandidates(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        val startToGoalArchCentersDistance =
                distanceAndBearing(startArchCenters[startSide]!!, goalArchCenters[goalSide]!!)[0]
        if (startToGoalArchCentersDistance >= 2 * dubinsPathParameters.minTurnRadius) {
            return getBiDirectionalSolution(startSide)
        }
        return getCccSolution(startSide)
    }

    /**
     * Fills both turn sides for both poses, four entries in all, each one radius from its pose.
     */
    private fun calculateArchCenters(dubinsPathParameters: DubinsPathParameters) {
        startArchCenters[TurnSide.LEFT] =
                findArchCenter(TurnSide.LEFT, dubinsPathParameters.startPose, dubinsPathParameters.minTurnRadius)
        startArchCenters[TurnSide.RIGHT] =
                findArchCenter(TurnSide.RIGHT, dubinsPathParameters.startPose, dubinsPathParameters.minTurnRadius)
        goalArchCenters[TurnSide.LEFT] =
                findArchCenter(TurnSide.LEFT, dubinsPathParameters.goalPose, dubinsPathParameters.minTurnRadius)
        goalArchCenters[TurnSide.RIGHT] =
                findArchCenter(TurnSide.RIGHT, dubinsPathParameters.goalPose, dubinsPathParameters.minTurnRadius)
    }

    /**
     * The centre lies one radius from the pose, at the heading plus turnSide.value times 90
     * degrees.
     */
    private fun findArchCenter(turnSide: TurnSide, pose: Pose, radius: Double): Coordinate {
        val displacementBearing = normalizeAngle360(pose.bearing + turnSide.value * 90.0)
        return displaceCoordinatePrecisely(pose.coordinate, displacementBearing, radius)
    }

    private fun calculateStartSide(dubinsPathParameters: DubinsPathParameters): TurnSide {
        val startToGoalLineBearing = normalizeAngle360(distanceAndBearing(
                coordinateStart = dubinsPathParameters.startPose.coordinate,
                coordinateGoal = dubinsPathParameters.goalPose.coordinate)[1])
        // A negative difference is wrapped into [0, 360). Example: heading 350 and bearing 20 give
        // -330, which becomes 30, so the side is RIGHT; heading 10 and bearing 200 give 190, so
        // the side is LEFT.
        var bearingDifference = startToGoalLineBearing - dubinsPathParameters.startPose.bearing
        if (bearingDifference < 0) {
            bearingDifference = normalizeAngle360(bearingDifference)
        }
        return if (0 <= bearingDifference && bearingDifference < 180) TurnSide.RIGHT else TurnSide.LEFT
    }

    /**
     * Chooses the goal arc centre nearer to the start position; equal distances choose RIGHT.
     */
    private fun calculateClosesGoalSide(dubinsPathParameters: DubinsPathParameters): TurnSide {
        val distanceToLeftGoal =
                distanceAndBearing(
                        coordinateStart = dubinsPathParameters.startPose.coordinate,
                        coordinateGoal = goalArchCenters[TurnSide.LEFT]!!)[0]
        val distanceToRightGoal =
                distanceAndBearing(
                        coordinateStart = dubinsPathParameters.startPose.coordinate,
                        coordinateGoal = goalArchCenters[TurnSide.RIGHT]!!)[0]
        return if (distanceToLeftGoal < distanceToRightGoal) TurnSide.LEFT else TurnSide.RIGHT
    }
}
