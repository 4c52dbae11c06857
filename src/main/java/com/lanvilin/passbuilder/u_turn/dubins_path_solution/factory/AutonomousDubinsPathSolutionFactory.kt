/*
 * Turns a plain Dubins path choice into its autonomous variant by allowing for the distance
 * covered while the wheels turn. getSolution first stores that distance from the turn speed and
 * the wheel-turn time. It then moves the start pose forward and the goal pose backward by half of
 * it, asks GeneralDubinsPathSolutionFactory for a candidate on the moved poses, and maps the
 * candidate's type to an Autonomous type. Straight-segment candidates become autonomous straight
 * variants only when their arc centres are at least that half distance apart. A same-side
 * candidate that is too short becomes a curve-curve-curve variant, plain or extended depending on
 * how far apart its arc centres are.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftRightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftRightLeftExtended
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightLeftRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightLeftRightExtended
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.BiDirectionalCurveStraightCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.CurveCurveCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.CurveStraightCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftRightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.MonoDirectionalCurveStraightCurve
import com.lanvilin.passbuilder.util.GeometryUtils.displaceCoordinatePrecisely
import com.lanvilin.passbuilder.util.GeometryUtils.distanceAndBearing
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.vividsolutions.jts.geom.Coordinate

class AutonomousDubinsPathSolutionFactory : BaseDubinsPathSolutionFactory() {

    /**
     * Distance travelled while the wheels turn, in metres if speed is in km/h and time in seconds.
     * It is overwritten at the start of every getSolution call and read later in the same call.
     */
    private var turnWheelDistance: Double = 0.0
    /**
     * Half of turnWheelDistance, and the minimum arc-centre distance that
     * isStraightSegmentLongEnough accepts.
     */
    private var turnWheelHalfDistance: Double = 0.0

    override fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        if (dubinsPathParameters !is AutonomousDubinsPathParameters) {
            throw SolutionException.InvalidPathParametersTypeException("Invalid DubinsPathParameters: expected AutomaticDubinsPathParameters")
        }
        // Example: maxTurnSpeed 10 km/h becomes 2.78 m/s; with minWheelTurnTime 3 s this gives
        // 8.33 m, and 4.17 m for the half distance.
        turnWheelDistance = calculateDistance(
                speed = convertToMps(dubinsPathParameters.maxTurnSpeed),
                time = dubinsPathParameters.minWheelTurnTime)
        turnWheelHalfDistance = turnWheelDistance / 2
        // Both fields must already be set here, because the pose shift below reads
        // turnWheelDistance.
        val candidatePathParameters = getCandidateParameters(dubinsPathParameters)
        val candidateSolution = GeneralDubinsPathSolutionFactory().getSolution(candidatePathParameters)
        // The result keeps every autonomous field but takes the moved poses, so all later
        // arc-centre checks measure from the moved poses and not from the caller's.
        val resultPathParameters = dubinsPathParameters.copy(
                startPose = candidatePathParameters.startPose,
                goalPose = candidatePathParameters.goalPose)

        return getResultSolution(resultPathParameters, candidateSolution)
    }

    private fun getResultSolution(
            dubinsPathParameters: AutonomousDubinsPathParameters,
            candidateSolution: DubinsPathSolution): DubinsPathSolution {

        // Candidate types not listed here are returned unchanged.
        return when (candidateSolution) {
            is CurveCurveCurve ->
                analiseAutonomousCurveCurveCurve(candidateSolution)
            is MonoDirectionalCurveStraightCurve ->
                analiseMonoDirectionalCurveStraightCurveCandidate(candidateSolution, dubinsPathParameters)
            is BiDirectionalCurveStraightCurve ->
                analiseBiDirectionalCurveStraightCurveCandidate(candidateSolution, dubinsPathParameters)
            else ->
                candidateSolution
        }
    }

    /**
     * Unlike the same-side case, a bi-directional candidate whose straight part is too short is
     * returned as it is, with no curve-curve-curve fallback.
     */
    private fun analiseBiDirectionalCurveStraightCurveCandidate(
            candidateSolution: BiDirectionalCurveStraightCurve,
            dubinsPathParameters: AutonomousDubinsPathParameters): DubinsPathSolution {

        return when (isStraightSegmentLongEnough(dubinsPathParameters, candidateSolution)) {
            true ->
                getAutonomousBiDirectionalCurveStraightCurve(candidateSolution)
            else ->
                candidateSolution
        }
    }

    /**
     * Any BiDirectionalCurveStraightCurve other than LeftStraightRight maps to
     * AutonomousRightStraightLeft.
     */
    private fun getAutonomousBiDirectionalCurveStraightCurve(
            candidateSolution: BiDirectionalCurveStraightCurve): DubinsPathSolution {

        return when (candidateSolution) {
            is LeftStraightRight ->
                AutonomousLeftStraightRight()
            else ->
                AutonomousRightStraightLeft()
        }
    }

    /**
     * A candidate with a long enough straight part keeps its turn sides; otherwise it is replaced
     * by a three-arc path.
     */
    private fun analiseMonoDirectionalCurveStraightCurveCandidate(
            candidateSolution: MonoDirectionalCurveStraightCurve,
            dubinsPathParameters: AutonomousDubinsPathParameters): DubinsPathSolution {

        return when (isStraightSegmentLongEnough(dubinsPathParameters, candidateSolution)) {
            true ->
                getAutonomousMonoDirectionalCurveStraightCurve(candidateSolution)
            else ->
                analiseAutonomousCurveCurveCurve(dubinsPathParameters, candidateSolution)
        }
    }

    private fun getAutonomousMonoDirectionalCurveStraightCurve(
            candidateSolution: MonoDirectionalCurveStraightCurve): DubinsPathSolution {

        return when (candidateSolution) {
            is LeftStraightLeft ->
                AutonomousLeftStraightLeft()
            else ->
                AutonomousRightStraightRight()
        }
    }

    /**
     * Maps a curve-curve-curve candidate directly, with no distance check: LeftRightLeft stays
     * left-right-left, and any other becomes right-left-right.
     */
    private fun analiseAutonomousCurveCurveCurve(candidateSolution: CurveCurveCurve): DubinsPathSolution {
        return when (candidateSolution) {
            is LeftRightLeft ->
                AutonomousLeftRightLeft()
            else ->
                AutonomousRightLeftRight()
        }
    }

    /**
     * Handles a same-side candidate whose straight part is too short to fit the wheel turn.
     */
    private fun analiseAutonomousCurveCurveCurve(
            parameters: AutonomousDubinsPathParameters,
            candidateSolution: MonoDirectionalCurveStraightCurve): DubinsPathSolution {
        // Both sides are flipped, so LEFT/LEFT from a LeftStraightLeft becomes RIGHT/RIGHT, and
        // the centres tested are those of the outer arcs of the right-left-right path returned for
        // it.
        val startTurnSide = candidateSolution.startTurnSide.switchedSide()
        val goalTurnSide = candidateSolution.goalTurnSide.switchedSide()
        // The plain variant is chosen only when the flipped arc centres are within the
        // four-radius limit; otherwise the extended one.
        return when (isItPossibleToUseAutonomousCurveCurveCurve(parameters, startTurnSide, goalTurnSide)) {
            true ->
                getAutonomousCurveCurveCurve(candidateSolution)
            else ->
                getAutonomousCurveCurveCurveExtended(candidateSolution)
        }
    }

    /**
     * Example: with minTurnRadius 5 the centres must be under 20 m apart; exactly 20 m returns
     * false and leads to the extended variant.
     */
    private fun isItPossibleToUseAutonomousCurveCurveCurve(
            parameters: AutonomousDubinsPathParameters,
            startTurnSide: TurnSide,
            goalTurnSide: TurnSide): Boolean {
        val startArchCenterBearingCorrection = startTurnSide.value * 90.0
        val goalArchCenterBearingCorrection = 90.0 * goalTurnSide.value
        val startArchCenter =
                parameters.startPose.findArchCenter(startArchCenterBearingCorrection, parameters.minTurnRadius)
        val goalArchCenter =
                parameters.goalPose.findArchCenter(goalArchCenterBearingCorrection, parameters.minTurnRadius)
        val archCentersDistance = distanceAndBearing(startArchCenter, goalArchCenter)[0]
        return archCentersDistance < MAX_POSSIBLE_TURN_RADIUS_AMOUNT_BETWEEN_CURVE_CURVE_CURVE_TURN_ARCHS_CENTERS * parameters.minTurnRadius
    }

    /**
     * The mapping matches the flipped sides: LeftStraightLeft becomes AutonomousRightLeftRight,
     * and any other candidate becomes AutonomousLeftRightLeft.
     */
    private fun getAutonomousCurveCurveCurve(candidateSolution: MonoDirectionalCurveStraightCurve): DubinsPathSolution {
        return when (candidateSolution) {
            is LeftStraightLeft -> {
                AutonomousRightLeftRight()
            }
            else ->
                AutonomousLeftRightLeft()
        }
    }

    private fun getAutonomousCurveCurveCurveExtended(candidateSolution: MonoDirectionalCurveStraightCurve): DubinsPathSolution {
        return when (candidateSolution) {
            is LeftStraightLeft ->
                AutonomousRightLeftRightExtended()
            else ->
                AutonomousLeftRightLeftExtended()
        }
    }

    /**
     * Places each arc centre one minTurnRadius from its pose, a quarter turn off the heading on
     * the candidate's own side.
     */
    private fun isStraightSegmentLongEnough(
            parameters: AutonomousDubinsPathParameters,
            candidateSolution: CurveStraightCurve): Boolean {
        val startArchCenterBearingCorrection = candidateSolution.startTurnSide.value * 90.0
        val goalArchCenterBearingCorrection = candidateSolution.goalTurnSide.value * 90.0
        val startArchCenter =
                parameters.startPose.findArchCenter(startArchCenterBearingCorrection, parameters.minTurnRadius)
        val goalArchCenter =
                parameters.goalPose.findArchCenter(goalArchCenterBearingCorrection, parameters.minTurnRadius)
        val straightSegmentDistance = distanceAndBearing(startArchCenter, goalArchCenter)[0]
        // This compares the centre-to-centre distance, not the tangent length, with half the
        // wheel-turn distance. Example: a half distance of 4.17 m and centres 4 m apart gives
        // false.
        return turnWheelHalfDistance <= straightSegmentDistance
    }

    /**
     * Moves the pose's coordinate by radius along the heading plus the correction, normalised to
     * [0, 360).
     */
    private fun Pose.findArchCenter(anglePerpendicularCorrection: Double, radius: Double): Coordinate {
        return displaceCoordinatePrecisely(this.coordinate, normalizeAngle360(this.bearing + anglePerpendicularCorrection), radius)
    }

    /**
     * The candidate parameters carry only the poses, the radius and the geometry factory; turn
     * speed and turn time are not passed to the general factory.
     */
    private fun getCandidateParameters(
            dubinsPathParameters: AutonomousDubinsPathParameters)
            : DubinsPathParameters.ManualDubinsPathParameters {
        // turnWheelDistance / 2 has the same value as turnWheelHalfDistance.
        val candidateStartPose = makeCandidatePose(dubinsPathParameters.startPose, turnWheelDistance / 2, false)
        val candidateGoalPose = makeCandidatePose(dubinsPathParameters.goalPose, turnWheelDistance / 2, true)
        return DubinsPathParameters.ManualDubinsPathParameters(
                startPose = candidateStartPose,
                goalPose = candidateGoalPose,
                minTurnRadius = dubinsPathParameters.minTurnRadius,
                geometryFactory = dubinsPathParameters.geometryFactory)
    }

    // km/h to m/s
    private fun convertToMps(speedInKmh: Double): Double =
            speedInKmh * 0.2777777777777778

    private fun calculateDistance(speed: Double, time: Double): Double = speed * time

    /**
     * Moves a pose along its line of travel by distance: forward for the start pose, and along the
     * reverse heading for the goal pose.
     */
    private fun makeCandidatePose(originalPose: Pose, distance: Double, isGoalPose: Boolean): Pose {
        val resultCoordinate =
                displaceCoordinatePrecisely(
                        coordinate = originalPose.coordinate,
                        bearing = if (isGoalPose) {
                            // Example: a goal heading of 90 and distance 4.17 moves the point 4.17
                            // m toward bearing 270.
                            normalizeAngle360(originalPose.bearing + 180)
                        } else {
                            originalPose.bearing
                        },
                        distance = distance)
        // The heading is kept as it was; only the position changes.
        return Pose(coordinate = resultCoordinate, bearing = originalPose.bearing)
    }

    private companion object {
        /**
         * Multiplier of minTurnRadius, read only by isItPossibleToUseAutonomousCurveCurveCurve.
         */
        @Deprecated(message = "") const val MAX_POSSIBLE_TURN_RADIUS_AMOUNT_BETWEEN_CURVE_CURVE_CURVE_TURN_ARCHS_CENTERS = 4.0
    }
}
