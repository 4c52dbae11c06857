/*
 * Turns a keyed set of inner pass lines into a driving order joined by U-turns. It produces four
 * results: inner passes, accepted U-turns, rejected ("manual") U-turns and merged single
 * navigation lines. buildTurns steps through passes on one side with
 * buildUTurnsInCurrentDirection; when that runs out, it flips the side and jumps to the next
 * unrecorded pass with buildUTurnOnSwitchDirection. Each U-turn is a Dubins path whose end poses
 * come from the subclass's prepareCurrentDubinsPathParameters, read from the current out and in
 * pass state. Accepted turns and their passes go onto one running coordinate list, which becomes a
 * single navigation line when a turn is rejected or the walk ends; every link between results is
 * stored both ways in a relation map.
 */
package com.lanvilin.passbuilder.u_turn.builder

import com.lanvilin.passbuilder.extention.isWithin
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory.DubinsPathSolutionFactory
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory.GeneralDubinsPathSolutionFactory
import com.lanvilin.passbuilder.u_turn.exceptions.UTurnBuilderExceptions
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

/**
 * Subclasses supply only the Dubins path end poses for the current pair of passes, reading the
 * protected index and direction fields to do so.
 */
abstract class BaseDubinsPathUTurnBuilder(
    val parameters: UTurnBuilderParameters
) : UTurnBuilder {
    companion object {
        /**
         * Turns with fewer coordinates than this skip the boundary check in isUTurnAcceptable and
         * are accepted. With three points the interior holds one index, so the start and end of
         * the checked span would coincide and the turn would otherwise be rejected.
         */
        const val MIN_U_TURN_LINE_SIZE = 4
        /**
         * Interior U-turn points within this distance of the field boundary are trimmed from both
         * ends of the span that isUTurnAcceptable tests.
         */
        const val DISTANCE_FROM_BOUNDARY_U_TURN_COORDINATES_TO_IGNORE = 0.5
    }

    /**
     * Index of the pass a turn enters; isNextUnprocessedPassInCurrentDirection and
     * buildUTurnOnSwitchDirection overwrite it before each turn is built.
     */
    protected var currentInPassIndex = 0
    /**
     * The pass being left; after each turn it takes the in pass index, so the in pass of one turn
     * becomes the out pass of the next.
     */
    protected var currentOutPassIndex = 0
    /**
     * Both directions flip after every built turn, so consecutive passes are driven in opposite
     * directions; an out direction of BA makes addCurrentInnerPassCoordinatesToSingleLineArray
     * reverse the pass coordinates.
     */
    protected var currentInPassDirection = PassDirection.BA
    protected var currentOutPassDirection = PassDirection.AB

    /**
     * Initialised before the init block runs, so missing, empty or degenerate inner passes make
     * construction throw InvalidUTurnBuilderParametersException.
     */
    protected val geometryFactory =
        getGeometryFactory(parameters.passes[PassType.INNER])
    /**
     * Maps pass type and index to the related indexes per pass type; addUTurnRelation fills it in
     * both directions and never stores an index twice.
     */
    private val uTurnIndexesRelations =
        hashMapOf<PassType, HashMap<Int, HashMap<PassType, MutableList<Int>>>>()

    /**
     * Running coordinates of the single navigation line being assembled; buildCurrentSingleLine
     * turns them into a line and empties the list.
     */
    private val currentSingleLineCoordinates = arrayListOf<Coordinate>()
    /**
     * The pass types and indexes whose coordinates went into the running line, linked to that line
     * once it is built.
     */
    private val currentSingleLineRelations = hashMapOf<PassType, ArrayList<Int>>()

    /**
     * Groups the four result maps below under their pass type; buildTurns returns this map, so it
     * shows every write made into them.
     */
    private val resultPasses = hashMapOf<PassType, TreeMap<Int, LineString>>()
    private val resultInnerPasses = TreeMap<Int, LineString>()
    private val resultTurnPasses = TreeMap<Int, LineString>()
    private val resultManualTurnPasses = TreeMap<Int, LineString>()
    private val resultSingleNavigationPasses = TreeMap<Int, LineString>()
    private val solutionFactory: DubinsPathSolutionFactory = GeneralDubinsPathSolutionFactory()

    /**
     * Its value sets the step through pass indexes, and it decides whether the search for a new
     * pass starts at the smallest or largest index.
     */
    private var currentPassesDirectionSide = TurnSide.UNDEFINED

    init {
        // The first pass left is the configured initial pass; the in pass index is computed only
        // when the first turn is attempted.
        currentOutPassIndex = parameters.initialPassIndex
        currentPassesDirectionSide = parameters.initialTurnSide

        resultPasses[PassType.INNER] = resultInnerPasses
        resultPasses[PassType.U_TURN] = resultTurnPasses
        resultPasses[PassType.U_TURN_MANUAL] = resultManualTurnPasses
        resultPasses[PassType.SINGLE_NAVIGATION] = resultSingleNavigationPasses

        currentSingleLineCoordinates.clear()
    }

    /**
     * Returns the live relation map rather than a copy, so it holds complete data only after
     * buildTurns has run.
     */
    override fun getRelations(): Map<PassType, Map<Int, Map<PassType, List<Int>>>> {
        return uTurnIndexesRelations
    }

    /**
     * Runs until every inner pass is recorded in resultInnerPasses, or until a turn on a side
     * switch can't be built. When the new side has no free pass and the current out pass is still
     * unrecorded, that pass closes the running line and the loop goes on; if it is already
     * recorded, the loop stops.
     */
    override fun buildTurns(): HashMap<PassType, TreeMap<Int, LineString>> {
        while (isAnyUnprocessedPassLeft()) {
            buildUTurnsInCurrentDirection()

            currentPassesDirectionSide = currentPassesDirectionSide.switchedSide()
            // Falls back to currentOutPassIndex when the scan finds no free pass, which the check
            // below relies on.
            val unprocessedPassIndex = findNewUnprocessedPassIndex()

            // No other pass left on the new side: close the current pass as a single line
            if (unprocessedPassIndex == currentOutPassIndex) {
                if (resultInnerPasses.containsKey(currentOutPassIndex)) {
                    break
                }
                resultInnerPasses[currentOutPassIndex] =
                    parameters.passes[PassType.INNER]!![currentOutPassIndex]!!
                addCurrentInnerPassCoordinatesToSingleLineArray()
                addCurrentSingleLineRelation(PassType.INNER, currentOutPassIndex)
                buildCurrentSingleLine()
                continue
            }

            // A false result means the U-turn came back empty; the out pass coordinates were
            // already appended, so the running line is closed with them before stopping.
            val isSwitchDirectionUTurnBuilt = buildUTurnOnSwitchDirection(unprocessedPassIndex)
            if (!isSwitchDirectionUTurnBuilt) {
                buildCurrentSingleLine()
                break
            }
        }

        return resultPasses
    }

    /**
     * Each round builds the turn from the out pass to the in pass chosen by
     * isNextUnprocessedPassInCurrentDirection, then makes the in pass the new out pass. The out
     * pass coordinates must be appended before the turn's, and resultTurnPasses must hold the turn
     * before addCurrentUTurnPassCoordinatesToSingleLineArray reads it.
     */
    private fun buildUTurnsInCurrentDirection() {
        while (isNextUnprocessedPassInCurrentDirection()) {
            val uTurn = buildCurrentUTurn()

            // The out pass coordinates are not yet in the line, and the pass is not recorded in
            // resultInnerPasses.
            if (uTurn.isEmpty) {
                break
            }

            addCurrentInnerPassCoordinatesToSingleLineArray()
            addCurrentSingleLineRelation(PassType.INNER, currentOutPassIndex)

            if (isUTurnAcceptable(uTurn)) {
                resultTurnPasses[currentOutPassIndex] = uTurn
                // U_TURN entries are keyed by the out pass index and link the turn to both the
                // pass it leaves and the pass it enters, each in both directions.
                addUTurnRelation(
                    PassType.U_TURN, currentOutPassIndex, PassType.INNER, currentOutPassIndex
                )
                addUTurnRelation(
                    PassType.INNER, currentOutPassIndex, PassType.U_TURN, currentOutPassIndex
                )
                addUTurnRelation(
                    PassType.U_TURN, currentOutPassIndex, PassType.INNER, currentInPassIndex
                )
                addUTurnRelation(
                    PassType.INNER, currentInPassIndex, PassType.U_TURN, currentOutPassIndex
                )
                addCurrentUTurnPassCoordinatesToSingleLineArray()
                addCurrentSingleLineRelation(PassType.U_TURN, currentOutPassIndex)
            } else {
                // A rejected turn ends the running line after the out pass and is kept apart as a
                // manual turn; the in pass then starts a new line.
                buildCurrentSingleLine()
                resultManualTurnPasses[currentOutPassIndex] = uTurn
            }

            // Recording the out pass marks it processed, so neither the next step nor
            // findNewUnprocessedPassIndex picks it again, and it counts toward
            // isAnyUnprocessedPassLeft.
            resultInnerPasses[currentOutPassIndex] =
                parameters.passes[PassType.INNER]!![currentOutPassIndex]!!

            currentOutPassIndex = currentInPassIndex
            currentOutPassDirection = currentOutPassDirection.switchedDirection()
            currentInPassDirection = currentInPassDirection.switchedDirection()
        }
    }

    /**
     * Called by buildCurrentUTurn with the current index and direction fields already set; any
     * exception it throws becomes an empty U-turn, which ends the current stepping.
     */
    protected abstract fun prepareCurrentDubinsPathParameters(): DubinsPathParameters

    /**
     * Appends the current out pass, oriented by currentOutPassDirection, after dropping
     * near-duplicate points and trimming the running line's tail where it nearly meets the new
     * points.
     */
    private fun addCurrentInnerPassCoordinatesToSingleLineArray() {
        // The array is copied so that reversing it below leaves the array returned by the pass
        // geometry untouched.
        val currentOutPassCoordinates =
            parameters.passes[PassType.INNER]!![currentOutPassIndex]!!.coordinates.copyOf()
        if (currentOutPassDirection == PassDirection.BA) {
            currentOutPassCoordinates.reverse()
        }

        // Coordinates closer than 0.13 to their neighbour are dropped
        val newSingleLineCoordinates = arrayListOf<Coordinate>()
        // A point is kept only if its raw next neighbour is at least 0.13 away, and the final
        // point only if the last pair passes. For gaps 1.0, 0.05 and 2.0 between p0 to p3, p1 is
        // dropped and p0, p2, p3 are kept; a one-point pass adds nothing.
        for (i in 0 until currentOutPassCoordinates.size - 1) {
            val coordinate = currentOutPassCoordinates[i]
            val nextCoordinate = currentOutPassCoordinates[i + 1]
            val distance =
                GeometryUtils.distanceAndBearing(coordinate, nextCoordinate)[0]

            if (distance >= 0.13) {
                newSingleLineCoordinates.add(currentOutPassCoordinates[i])
                if (i + 2 == currentOutPassCoordinates.size) {
                    newSingleLineCoordinates.add(currentOutPassCoordinates[i + 1])
                }
            }
        }

        // Pops points off the running line while its last point lies within 0.13 of the first new
        // point, always leaving at least one point behind.
        while (currentSingleLineCoordinates.size > 1 &&
            newSingleLineCoordinates.isNotEmpty() &&
            GeometryUtils.distanceAndBearing(
                currentSingleLineCoordinates.last(),
                newSingleLineCoordinates.first()
            )[0] < 0.13
        ) {
            if (currentSingleLineCoordinates.size > 1) {
                currentSingleLineCoordinates.removeAt(
                    currentSingleLineCoordinates.lastIndex
                )
            }
        }
        if (newSingleLineCoordinates.isNotEmpty()) {
            currentSingleLineCoordinates.addAll(newSingleLineCoordinates)
        }
    }

    /**
     * Appends the current U-turn, skipping points within 0.13 of the last kept point: first the
     * running line's last point, then the last point taken from the turn. If the running line is
     * empty, the turn's first point is taken as is. Unlike the inner pass filter, distances are
     * measured to the last kept point, not the raw neighbour.
     */
    private fun addCurrentUTurnPassCoordinatesToSingleLineArray() {
        val currentUTurnPassCoordinates =
            resultTurnPasses[currentOutPassIndex]!!.coordinates.toMutableList()

        var hasToCheckSingleCoordinate = currentSingleLineCoordinates.isNotEmpty()
        val newSingleLineCoordinates = arrayListOf<Coordinate>()
        for (i in 0 until currentUTurnPassCoordinates.size) {
            val currentUTurnCoordinate = currentUTurnPassCoordinates[i]
            if (hasToCheckSingleCoordinate) {
                val lastSingleCoordinate = currentSingleLineCoordinates.last()
                val distance =
                    GeometryUtils.distanceAndBearing(lastSingleCoordinate, currentUTurnCoordinate)[0]
                if (distance < 0.13) {
                    continue
                } else {
                    newSingleLineCoordinates.add(currentUTurnCoordinate)
                    hasToCheckSingleCoordinate = false
                    continue
                }
            }

            if (newSingleLineCoordinates.isEmpty()) {
                newSingleLineCoordinates.add(currentUTurnCoordinate)
                continue
            } else {
                val lastNewSingleCoordinate = newSingleLineCoordinates.last()
                val distance =
                    GeometryUtils.distanceAndBearing(
                        lastNewSingleCoordinate, currentUTurnCoordinate
                    )[0]
                if (distance < 0.13) {
                    continue
                } else {
                    newSingleLineCoordinates.add(currentUTurnCoordinate)
                    hasToCheckSingleCoordinate = false
                    continue
                }
            }
        }

        currentSingleLineCoordinates.addAll(newSingleLineCoordinates)
    }

    /**
     * Records a pass in the running line's set at most once, even when it is appended again.
     */
    private fun addCurrentSingleLineRelation(passType: PassType, index: Int) {
        if (!currentSingleLineRelations.containsKey(passType)) {
            currentSingleLineRelations[passType] = arrayListOf()
        }

        val list = currentSingleLineRelations[passType]!!
        if (list.contains(index).not()) {
            list.add(index)
        }
    }

    /**
     * Removes consecutive points that are equal under Coordinate.equals, walking backwards so each
     * removal leaves the indexes still to visit unchanged.
     */
    private fun buildCurrentSingleLine() {
        for (i in currentSingleLineCoordinates.size - 2 downTo 0) {
            if (currentSingleLineCoordinates[i] == currentSingleLineCoordinates[i + 1]) {
                currentSingleLineCoordinates.removeAt(i + 1)
            }
        }

        val currentSingleLine =
            geometryFactory.createLineString(currentSingleLineCoordinates.toTypedArray())
        // Keys are never removed and are always assigned this way, so they run 0, 1, 2 and the
        // current size is the next free key.
        val newKey = resultSingleNavigationPasses.keys.size
        resultSingleNavigationPasses[newKey] = currentSingleLine
        currentSingleLineCoordinates.clear()

        // Links the new line to every pass and turn in it, both ways. The lists are then cleared
        // but their keys kept, so the next line starts with no relations.
        for (entry in currentSingleLineRelations.entries) {
            for (relatedIndex in entry.value) {
                addUTurnRelation(
                    PassType.SINGLE_NAVIGATION, newKey, entry.key, relatedIndex
                )
                addUTurnRelation(
                    entry.key, relatedIndex, PassType.SINGLE_NAVIGATION, newKey
                )
            }
        }

        for (key in currentSingleLineRelations.keys) {
            currentSingleLineRelations[key]?.clear()
        }
    }

    /**
     * Scans from the smallest index when the side is RIGHT and from the largest otherwise,
     * stepping by the side value past recorded passes and the current out pass. It stops at the
     * first index missing from the inner passes and then returns the current out index. With keys
     * 0 to 4, passes 0 and 1 recorded, out pass 2 and a side value of 1, it visits 0, 1, 2 and
     * returns 3.
     */
    private fun findNewUnprocessedPassIndex(): Int {
        var unprocessedPassIndex = currentOutPassIndex

        var checkPassIndex = if (currentPassesDirectionSide == TurnSide.RIGHT) {
            parameters.passes[PassType.INNER]!!.keys.min()!!
        } else {
            parameters.passes[PassType.INNER]!!.keys.max()!!
        }

        while (true) {
            if (!parameters.passes[PassType.INNER]!!.containsKey(checkPassIndex)) {
                break
            }

            if (resultInnerPasses.containsKey(checkPassIndex)
                || checkPassIndex == currentOutPassIndex
            ) {
                checkPassIndex += currentPassesDirectionSide.value
            } else {
                break
            }
        }

        if (parameters.passes[PassType.INNER]!!.containsKey(checkPassIndex)) {
            unprocessedPassIndex = checkPassIndex
        }

        return unprocessedPassIndex
    }

    /**
     * Like one step of buildUTurnsInCurrentDirection, but the in pass is given rather than derived
     * from skipPasses, and the out pass coordinates are appended before the turn is built. When
     * the turn is empty it returns false, having changed only currentInPassIndex besides the
     * running line.
     */
    private fun buildUTurnOnSwitchDirection(unprocessedPassIndex: Int): Boolean {
        currentInPassIndex = unprocessedPassIndex
        addCurrentInnerPassCoordinatesToSingleLineArray()
        addCurrentSingleLineRelation(PassType.INNER, currentOutPassIndex)

        val uTurn = buildCurrentUTurn()
        if (uTurn.isEmpty) {
            return false
        }

        if (isUTurnAcceptable(uTurn)) {
            resultTurnPasses[currentOutPassIndex] = uTurn
            addCurrentUTurnPassCoordinatesToSingleLineArray()
            addCurrentSingleLineRelation(PassType.U_TURN, currentOutPassIndex)
            addUTurnRelation(
                PassType.U_TURN, currentOutPassIndex, PassType.INNER, currentOutPassIndex
            )
            addUTurnRelation(
                PassType.INNER, currentOutPassIndex, PassType.U_TURN, currentOutPassIndex
            )
            addUTurnRelation(
                PassType.U_TURN, currentOutPassIndex, PassType.INNER, currentInPassIndex
            )
            addUTurnRelation(
                PassType.INNER, currentInPassIndex, PassType.U_TURN, currentOutPassIndex
            )
        } else {
            buildCurrentSingleLine()
            resultManualTurnPasses[currentOutPassIndex] = uTurn
        }

        resultInnerPasses[currentOutPassIndex] =
            parameters.passes[PassType.INNER]!![currentOutPassIndex]!!

        currentOutPassIndex = currentInPassIndex
        currentOutPassDirection = currentOutPassDirection.switchedDirection()
        currentInPassDirection = currentInPassDirection.switchedDirection()

        return true
    }

    /**
     * Creates the nested maps on demand and skips an index already present, so repeating a call
     * with the same arguments has no effect.
     */
    private fun addUTurnRelation(
        passType: PassType, index: Int, relatesToPassType: PassType, relatesToIndex: Int
    ) {
        if (!uTurnIndexesRelations.containsKey(passType)) {
            uTurnIndexesRelations[passType] = hashMapOf()
        }

        val currentPassTypeRelations = uTurnIndexesRelations[passType]!!
        if (!currentPassTypeRelations.containsKey(index)) {
            currentPassTypeRelations[index] = hashMapOf()
        }

        val currentIndexRelations = currentPassTypeRelations[index]!!
        if (!currentIndexRelations.containsKey(relatesToPassType)) {
            currentIndexRelations[relatesToPassType] = arrayListOf()
        }

        val relatedIndexes = currentIndexRelations[relatesToPassType]!!
        if (relatedIndexes.contains(relatesToIndex).not()) {
            relatedIndexes.add(relatesToIndex)
        }
    }

    /**
     * On-field turns and short turns are accepted outright. Otherwise it tests only the span
     * between the first and last interior points farther than
     * DISTANCE_FROM_BOUNDARY_U_TURN_COORDINATES_TO_IGNORE from the boundary. That span must not
     * touch the boundary and, when a headland geometry is given, must lie within it.
     */
    private fun isUTurnAcceptable(uTurn: LineString): Boolean {
        if (parameters.isUTurnOnField) {
            return true
        }

        if (uTurn.coordinates.size < MIN_U_TURN_LINE_SIZE) {
            return true
        }

        // Skip the turn's ends lying on the field boundary; only the middle part is checked
        var intervalToCheckStartIndex = -1
        // The first and last points are never candidates for the span's start or end.
        for (i in 1..uTurn.coordinates.size - 2) {
            val coordinate = uTurn.coordinates[i]
            val coordinateDistanceToFieldBoundary =
                GeometryUtils.distanceToLine(coordinate, parameters.fieldBoundary)
            if (coordinateDistanceToFieldBoundary > DISTANCE_FROM_BOUNDARY_U_TURN_COORDINATES_TO_IGNORE) {
                intervalToCheckStartIndex = i
                break
            }
        }

        var intervalToCheckEndIndex = -1
        for (i in uTurn.coordinates.size - 2 downTo 1) {
            val coordinate = uTurn.coordinates[i]
            val coordinateDistanceToFieldBoundary =
                GeometryUtils.distanceToLine(coordinate, parameters.fieldBoundary)
            if (coordinateDistanceToFieldBoundary > DISTANCE_FROM_BOUNDARY_U_TURN_COORDINATES_TO_IGNORE) {
                intervalToCheckEndIndex = i
                break
            }
        }

        // Rejects the turn when no interior point is far enough from the boundary, or exactly one
        // is, because a span of one point can't form a line.
        if (intervalToCheckStartIndex == intervalToCheckEndIndex ||
            intervalToCheckStartIndex == -1 ||
            intervalToCheckEndIndex == -1
        ) {
            return false
        }

        // The end index is inclusive. With start 2 and end 7, coordinates 2 to 7 are checked.
        val coordinatesToCheck = uTurn.coordinates.copyOfRange(
            intervalToCheckStartIndex, intervalToCheckEndIndex + 1
        )
        val uTurnToCheck = uTurn.factory.createLineString(coordinatesToCheck)
        // True when the trimmed span touches the boundary, which rejects the turn.
        val isCrossFieldAccepted = uTurnToCheck.intersects(parameters.fieldBoundary)
        val isHeadlandAreaAccepted: Boolean =
            if (!parameters.headlandGeometry.isEmpty) uTurnToCheck.isWithin(
                parameters.headlandGeometry)
            else true

        return !isCrossFieldAccepted && isHeadlandAreaAccepted
    }

    /**
     * Returns an empty line instead of throwing when the parameters or the line can't be built,
     * and callers treat an empty line as no turn. With a positive distanceToImplement, the path is
     * solved between the start moved forward and the goal moved back. It is inserted at index 1,
     * giving the original start, the path points, then the original goal.
     */
    private fun buildCurrentUTurn(): LineString {
        var dubinsPathParameters = try {
            prepareCurrentDubinsPathParameters()
        } catch (e: Exception) {
            return GeometryUtils.createEmptyLineString()
        }

        val turnCoordinates = arrayListOf<Coordinate>()
        if (parameters.distanceToImplement > 0) {
            turnCoordinates.add(dubinsPathParameters.startPose.coordinate)
            turnCoordinates.add(dubinsPathParameters.goalPose.coordinate)

            dubinsPathParameters = updateDubinsPathParameters(
                dubinsPathParameters, parameters.distanceToImplement
            )
        }

        val solution = solutionFactory.getSolution(dubinsPathParameters)
        turnCoordinates.addAll(
            index = if (parameters.distanceToImplement > 0) 1 else 0,
            elements = solution.solve(dubinsPathParameters)
        )

        val result = try {
            geometryFactory.createLineString(turnCoordinates.toTypedArray())
        } catch (e: Exception) {
            GeometryUtils.createEmptyLineString()
        }

        return result
    }

    /**
     * Moves the start pose forward along its bearing and the goal pose along its reversed bearing,
     * each by distanceToImplement. Bearings and other fields are kept, and each parameter type is
     * copied as its own type.
     */
    private fun updateDubinsPathParameters(
        dubinsPathParameters: DubinsPathParameters,
        distanceToImplement: Double
    ): DubinsPathParameters {
        val displacedStartCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            dubinsPathParameters.startPose.coordinate,
            dubinsPathParameters.startPose.bearing,
            distanceToImplement
        )

        val displacedGoalCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            dubinsPathParameters.goalPose.coordinate,
            GeometryUtils.normalizeAngle360(dubinsPathParameters.goalPose.bearing + 180),
            distanceToImplement
        )

        return when (dubinsPathParameters) {
            is DubinsPathParameters.AutonomousDubinsPathParameters -> {
                dubinsPathParameters.copy(
                    startPose = dubinsPathParameters.startPose.copy(
                        coordinate = displacedStartCoordinate),
                    goalPose = dubinsPathParameters.goalPose.copy(
                        coordinate = displacedGoalCoordinate)
                )
            }
            is DubinsPathParameters.ManualDubinsPathParameters -> {
                dubinsPathParameters.copy(
                    startPose = dubinsPathParameters.startPose.copy(
                        coordinate = displacedStartCoordinate),
                    goalPose = dubinsPathParameters.goalPose.copy(
                        coordinate = displacedGoalCoordinate)
                )
            }
        }
    }

    /**
     * Sets currentInPassIndex as a side effect, and the turn build that follows reads it. With a
     * side value of 1 and skipPasses 1, out pass 3 gives in pass 5; that pass counts only if it
     * exists and is not yet recorded.
     */
    private fun isNextUnprocessedPassInCurrentDirection(): Boolean {
        currentInPassIndex =
            currentOutPassIndex + currentPassesDirectionSide.value * (parameters.skipPasses + 1)

        return parameters.passes[PassType.INNER]!!.containsKey(currentInPassIndex) &&
            resultInnerPasses.containsKey(currentInPassIndex).not()
    }

    /**
     * Compares counts only, which holds because resultInnerPasses takes its keys only from the
     * inner passes.
     */
    private fun isAnyUnprocessedPassLeft(): Boolean {
        return resultInnerPasses.size < parameters.passes[PassType.INNER]!!.size
    }

    /**
     * Takes the factory of the first pass with more than one coordinate, so every result line
     * shares its precision model and SRID. It throws when the passes are null, empty or all
     * degenerate.
     */
    private fun getGeometryFactory(passes: TreeMap<Int, LineString>?): GeometryFactory {
        passes ?: throw UTurnBuilderExceptions.InvalidUTurnBuilderParametersException(
            "Inner passes are null")
        if (passes.isEmpty()) throw UTurnBuilderExceptions.InvalidUTurnBuilderParametersException(
            "Inner passes are empty")

        val anyValidPass = passes.values.firstOrNull { it.isEmpty.not() && it.coordinates.size > 1 }
        return anyValidPass?.factory ?: throw UTurnBuilderExceptions.InvalidUTurnBuilderParametersException(
            "No valid inner pass")
    }
}
