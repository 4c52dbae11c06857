/*
 * Builds U-turn geometry that links the inner passes of a field. Each turn is two 90° arcs: one
 * leaves the out pass and one enters the in pass, each drawn around a pivot set one vehicle turn
 * radius to the side. buildTurns copies the inner passes into resultInnerPasses, then repeats
 * direction runs that chain turns from pass to pass. When a run can go no further,
 * switchRunDirection scans from the far end for an unprocessed pass and joins it with an automatic
 * arc turn or a three-point manual turn. Pass endpoints are rewritten while turning, so the
 * returned INNER lines can differ from the inputs.
 */
package com.lanvilin.passbuilder.u_turn.builder

import com.lanvilin.passbuilder.extention.firstCoordinate
import com.lanvilin.passbuilder.extention.firstCoordinateIndex
import com.lanvilin.passbuilder.extention.lastCoordinate
import com.lanvilin.passbuilder.extention.lastCoordinateIndex
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.ArcState
import com.lanvilin.passbuilder.u_turn.CurrentDirectionRunState
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.TurnArcType
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.GeometryUtils.calcBearing
import com.lanvilin.passbuilder.util.GeometryUtils.displaceCoordinatePrecisely
import com.lanvilin.passbuilder.util.GeometryUtils.distanceAndBearing
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.math.absoluteValue
import kotlin.math.asin
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * The constructor needs parameters.passes to hold INNER lines under key 0, the initial pass index
 * and the computed in-pass index; if any is missing, a !! throws.
 */
class SimpleUTurnBuilder(val parameters: UTurnBuilderParameters) : UTurnBuilder {

    companion object {
        /**
         * Degrees swept by one half-turn arc; an out arc and an in arc together reverse the
         * heading by 180°.
         */
        const val ARC_ANGLE: Double = 90.0

        @Suppress("unused")
        const val MAX_TURN_ANGLE_STEP: Double = 30.0
    }

    /**
     * Returned by buildTurns. It holds the three maps below by reference, so writing to them fills
     * this result.
     */
    private val resultPasses = HashMap<PassType, TreeMap<Int, LineString>>()
    private val resultInnerPasses = TreeMap<Int, LineString>()
    /**
     * Arc turns are keyed by the index of the pass they leave, so a later turn out of the same
     * pass replaces the earlier one.
     */
    private val resultTurnPasses = TreeMap<Int, LineString>()
    private val resultManualTurnPasses = TreeMap<Int, LineString>()
    private val currentDirectionRunState: CurrentDirectionRunState
    private val factory: GeometryFactory

    /**
     * Degrees between consecutive arc points and the number of steps per 90° arc; both are set in
     * init by calculateTurnAngleStep, before any arc is drawn.
     */
    private var uTurnAngleStep: Double = 0.0
    private var turnArchSteps: Int = 0

    init {
        // For example, with pass 4, a turn side whose value is 1 and skipPasses 1, the first in
        // pass is 1 * (1 + 1) + 4 = 6.
        val initialInPassIndex = calculateInPassIndex(parameters.initialPassIndex, parameters.initialTurnSide, parameters.skipPasses)
        val innerPasses = parameters.passes[PassType.INNER]!!
        // The out arc leaves the initial pass at its end while travelling A to B. The in arc
        // enters the next pass at that pass's last coordinate while travelling B to A, so
        // neighbouring passes are driven in opposite directions.
        currentDirectionRunState = CurrentDirectionRunState(
                innerPasses.size,
                currentDirectionRunSide = parameters.initialTurnSide,
                outArcState = ArcState(TurnArcType.OUT_OF_PASS, parameters.initialPassIndex, innerPasses[parameters.initialPassIndex]!!.lastCoordinate, PassDirection.AB, calculatePassBearing(innerPasses[parameters.initialPassIndex]!!, PassDirection.AB), parameters.initialTurnSide),
                inArcState = ArcState(TurnArcType.INTO_PASS, initialInPassIndex, innerPasses[initialInPassIndex]!!.lastCoordinate, PassDirection.BA, calculatePassBearing(innerPasses[initialInPassIndex]!!, PassDirection.BA), parameters.initialTurnSide)
        )

        resultPasses[PassType.INNER] = resultInnerPasses
        resultPasses[PassType.U_TURN] = resultTurnPasses
        resultPasses[PassType.U_TURN_MANUAL] = resultManualTurnPasses
        // Every line built later uses the geometry factory of inner pass 0.
        factory = innerPasses[0]!!.factory
        calculateTurnAngleStep()
    }

    override fun buildTurns(): HashMap<PassType, TreeMap<Int, LineString>> {
        prefillResultPasses()

        // exit by predicate and by breakIndex iterator
        var breakIndex = 0
        while (!currentDirectionRunState.isComplete()) {
            doOneDirectionRun()
            // If the next in pass would loop back to the pass just exited and only one pass is
            // left, that pass is marked processed instead of being searched for by
            // switchRunDirection.
            if (isLastPassUnprocessed()) {
                // in case when the last pass is unprocessed
                currentDirectionRunState.processedIndexes.add(currentDirectionRunState.outArcState.passIndex)
            } else {
                // otherwise switch the run direction
                switchRunDirection()
            }
            breakIndex++
            if (breakIndex > resultInnerPasses.size) {
                break
            }
        }

        return resultPasses
    }

    override fun getRelations(): Map<PassType, Map<Int, Map<PassType, List<Int>>>> {
        // No relations between passes are built; the result is always an empty map.
        return linkedMapOf()
    }

    // in case when the last pass is unprocessed
    private fun isLastPassUnprocessed(): Boolean {
        // The next in-pass index is computed exactly as doOneDirectionRun would compute it.
        val newInPassIndex = calculateInPassIndex(currentDirectionRunState.inArcState.passIndex, currentDirectionRunState.currentDirectionRunSide, parameters.skipPasses)
        return newInPassIndex == currentDirectionRunState.outArcState.passIndex
                && resultInnerPasses.count() - currentDirectionRunState.processedIndexes.count() == 1
    }

    private fun prefillResultPasses() {
        // copy all inner passes into resultPasses
        val passes = parameters.passes[PassType.INNER]!!
        for ((k, v) in passes.entries) {
            // Each copy keeps the key of its source pass, so later endpoint edits go to
            // resultInnerPasses and not to parameters.passes.
            resultInnerPasses[k] = factory.createLineString(v.coordinateSequence)
        }
    }

    private fun calculateTurnAngleStep() {
        val minDummyTurnRadius = parameters.vehicleTurnRadius
        // This is the arc angle whose chord is 0.5 on a circle of the turn radius, from chord =
        // 2r·sin(θ/2). For r = 5, 2·asin(0.05) ≈ 5.73°, and floor(90 / 5.73) = 15 steps.
        uTurnAngleStep = 2 * Math.toDegrees(asin(0.5 / (2 * minDummyTurnRadius)))
        // A radius below 0.25 makes asin return NaN, and roundToInt then throws.
        turnArchSteps = floor(ARC_ANGLE.div(uTurnAngleStep)).roundToInt()
        // The step is recomputed from the step count so the steps span exactly 90°. For 15 steps
        // it is 90 / 15 = 6°.
        uTurnAngleStep = ARC_ANGLE.div(turnArchSteps)
    }

    private fun doOneDirectionRun() {
        // Each iteration builds one full U-turn from the current out pass to the current in pass,
        // then advances the state.
        while (currentDirectionRunState.isPossible(resultInnerPasses)) {
            // make a turn

            val uTurnCoordinates = mutableListOf<Coordinate>()

            // The out arc is added first, so the coordinates run from the exited pass to the
            // entered pass.
            doHalfTurn(uTurnCoordinates, currentDirectionRunState.outArcState)
            doHalfTurn(uTurnCoordinates, currentDirectionRunState.inArcState)

            // add new u-turn LineString into resultTurnPasses
            val uTurnPass = GeometryUtils.simplify(factory.createLineString(uTurnCoordinates.toTypedArray())) as LineString
            resultTurnPasses[currentDirectionRunState.outArcState.passIndex] = uTurnPass

            val newInPassIndex = calculateInPassIndex(currentDirectionRunState.inArcState.passIndex, currentDirectionRunState.currentDirectionRunSide, parameters.skipPasses)
            // The new in pass lies skipPasses + 1 passes further along in the direction of the run
            // side.
            currentDirectionRunState.update(newInPassIndex)
        }
    }

    private fun doHalfTurn(uTurnCoordinates: MutableList<Coordinate>, arcState: ArcState) {
        // The endpoint is moved first, so the pivot and the arc start from the moved coordinate.
        updateInnerPass(arcState)
        val outPivotPoint = makePivotPoint(arcState, parameters.vehicleTurnRadius)
        val outArcCoordinates = makeTurnArcCoordinates(outPivotPoint, arcState, parameters.vehicleTurnRadius)
        uTurnCoordinates.addAll(outArcCoordinates)
    }

    private fun updateInnerPass(arcState: ArcState) {
        var pass = resultInnerPasses[arcState.passIndex]!!
        // The bearing is recomputed from the current geometry, because an earlier turn may already
        // have moved an endpoint of this pass.
        arcState.passBearing = calculatePassBearing(pass, arcState.passDirection)
        val uTurnUpdatedResult = updatePass(arcState.arcType, arcState.passDirection, pass, arcState.passBearing, parameters.vehicleTurnRadius)
        pass = uTurnUpdatedResult.first
        resultInnerPasses[arcState.passIndex] = pass
        // The arc state keeps the moved endpoint, and makePivotPoint and makeTurnArcCoordinates
        // use it.
        arcState.passCoordinate = uTurnUpdatedResult.second
    }

    private fun switchRunDirection() {
        currentDirectionRunState.switchRunThroughSide()

        currentDirectionRunState.switchTurnSides()

        // The scan starts at the end of the key range opposite to where the previous run was
        // heading.
        var checkIndex: Int? = if (currentDirectionRunState.outArcState.passIndex < currentDirectionRunState.inArcState.passIndex) resultInnerPasses.lastKey() else resultInnerPasses.firstKey()

        // A side with no direction steps back toward the out pass, using the same comparison that
        // chose the starting key.
        val step: Int = when (currentDirectionRunState.currentDirectionRunSide) {
            TurnSide.LEFT -> -1
            TurnSide.RIGHT -> 1
            TurnSide.UNDEFINED -> {
                if (currentDirectionRunState.outArcState.passIndex < currentDirectionRunState.inArcState.passIndex) -1 else 1
            }
        }

        while (checkIndex != null) {
            // Processed passes and the out pass itself are skipped; the loop takes the first
            // remaining pass.
            if (currentDirectionRunState.processedIndexes.contains(checkIndex) || currentDirectionRunState.outArcState.passIndex == checkIndex) {
                checkIndex += step
                continue
            }

            // The scan stops at a key not in the map. The state is then left unchanged apart from
            // the side switches made above.
            if (currentDirectionRunState.processedIndexes.contains(checkIndex) || !resultInnerPasses.containsKey(checkIndex)) {
                break
            }

            val tmpInPassIndex: Int
            val tmpInPass: LineString
            tmpInPassIndex = checkIndex
            tmpInPass = resultInnerPasses[checkIndex]!!

            // in case when change from RIGHT to LEFT and vice versa
            // because inspected pass found on the opposite side from the last processed pass
            // that leads to the need to build dummy u-turn in this case
            // use direct algorithm of u-turn without multiple U-turn complex calculation

            val skipPasses = currentDirectionRunState.outArcState.passIndex - tmpInPassIndex
            val tmpInArcState = this.buildTmpInArcState(tmpInPassIndex, tmpInPass)

            // For example, with out pass 5, candidate 4 and skipPasses 2, the gap of 1 is below 2,
            // so a manual turn is built.
            if (skipPasses.absoluteValue >= parameters.skipPasses) {
                buildSwitchedDirectionAutoTurn(tmpInArcState)
            } else {
                buildSwitchedDirectionManualTurn(tmpInArcState)
            }

            // The out pass is marked processed only after its turn has been stored under its
            // index.
            currentDirectionRunState.addToProcessedIndexes(currentDirectionRunState.outArcState.passIndex)

            // next step
            currentDirectionRunState.reInitiate(resultInnerPasses)
            // The in pass for the new run is computed from the out pass chosen by reInitiate.
            currentDirectionRunState.inArcState.passIndex = this.calculateInPassIndex(currentDirectionRunState.outArcState.passIndex, currentDirectionRunState.currentDirectionRunSide, parameters.skipPasses)
            return
        }
    }

    private fun buildSwitchedDirectionManualTurn(tmpInArcState: ArcState) {
        // Both endpoints are moved before the manual corner is computed from them.
        this.updateInnerPass(currentDirectionRunState.outArcState)
        this.updateInnerPass(tmpInArcState)

        // A candidate on the opposite side of the out pass, against the run side, needs the
        // mirrored turn side.
        if (currentDirectionRunState.currentDirectionRunSide == TurnSide.RIGHT && tmpInArcState.passIndex < currentDirectionRunState.outArcState.passIndex ||
                currentDirectionRunState.currentDirectionRunSide == TurnSide.LEFT && tmpInArcState.passIndex > currentDirectionRunState.outArcState.passIndex) {
            tmpInArcState.turnSide = when (tmpInArcState.turnSide) {
                TurnSide.LEFT -> TurnSide.RIGHT
                TurnSide.RIGHT -> TurnSide.LEFT
                TurnSide.UNDEFINED -> TurnSide.UNDEFINED
            }
        }

        // The manual turn is a polyline: out endpoint, one corner point, in endpoint.
        val manualTurnCoordinate = findManualTurnCoordinate(currentDirectionRunState.outArcState, tmpInArcState)

        val uTurnPass = GeometryUtils.simplify(factory.createLineString(
                arrayOf(
                        currentDirectionRunState.outArcState.passCoordinate,
                        manualTurnCoordinate,
                        tmpInArcState.passCoordinate
                )
        )) as LineString

        resultManualTurnPasses[currentDirectionRunState.outArcState.passIndex] = uTurnPass

        // for the next step
        currentDirectionRunState.switchTurnSides()
    }

    private fun findManualTurnCoordinate(outArcState: ArcState, inArcState: ArcState): Coordinate {
        // Half of the first value returned by distanceAndBearing for the two endpoints; for
        // endpoints 10 apart this is 5.
        val uTurnFullDistance = distanceAndBearing(outArcState.passCoordinate, inArcState.passCoordinate)[0] / 2
        // The offset runs at right angles to the in pass, toward its turn side.
        val manualTurnPivotAngle = normalizeAngle360(inArcState.passBearing + inArcState.turnSide.value * 90.0)
        val manualTurnPivotCoordinate = displaceCoordinatePrecisely(inArcState.passCoordinate,
                manualTurnPivotAngle, uTurnFullDistance
        )

        // The corner is pushed one turn radius further along the out pass heading, beyond the
        // perpendicular point.
        return displaceCoordinatePrecisely(manualTurnPivotCoordinate, outArcState.passBearing, this.parameters.vehicleTurnRadius)
    }

    private fun buildTmpInArcState(tmpInPassIndex: Int, tmpInPass: LineString): ArcState {
        val tmpInPassDirection = currentDirectionRunState.inArcState.passDirection
        // The in arc starts at the end where travel begins in the inherited direction: the first
        // coordinate for AB, the last for BA.
        val tmpPassCoordinate = if (tmpInPassDirection == PassDirection.AB) tmpInPass.firstCoordinate else tmpInPass.lastCoordinate
        val tmpInPassLastCoordinate = if (tmpInPassDirection == PassDirection.AB) tmpInPass.lastCoordinate else tmpInPass.firstCoordinate
        val tmpInPassBearing = calcBearing(tmpPassCoordinate, tmpInPassLastCoordinate)
        val tmpInTurnSide = currentDirectionRunState.inArcState.turnSide
        val tmpInArcState = ArcState(TurnArcType.INTO_PASS, tmpInPassIndex, tmpPassCoordinate, tmpInPassDirection, tmpInPassBearing, tmpInTurnSide)
        return tmpInArcState
    }

    private fun buildSwitchedDirectionAutoTurn(tmpInArcState: ArcState) {
        // in case when change from RIGHT to LEFT and vice versa
        // because inspected pass found on the opposite side from the last processed pass
        // that leads to the need to build dummy u-turn in this case
        // use direct algorithm of u-turn without multiple U-turn complex calculation

        val needToSwitchTurnSide = currentDirectionRunState.currentDirectionRunSide == TurnSide.RIGHT && tmpInArcState.passIndex < currentDirectionRunState.outArcState.passIndex ||
                currentDirectionRunState.currentDirectionRunSide == TurnSide.LEFT && tmpInArcState.passIndex > currentDirectionRunState.outArcState.passIndex

        if (needToSwitchTurnSide) {
            tmpInArcState.turnSide = when (tmpInArcState.turnSide) {
                TurnSide.LEFT -> TurnSide.RIGHT
                TurnSide.RIGHT -> TurnSide.LEFT
                TurnSide.UNDEFINED -> TurnSide.UNDEFINED
            }
            // When mirroring, the sides are switched before the out half-turn, so the out arc is
            // drawn with the switched side.
            currentDirectionRunState.switchTurnSides()
        }

        val uTurnCoordinates = mutableListOf<Coordinate>()
        doHalfTurn(uTurnCoordinates, currentDirectionRunState.outArcState)
        doHalfTurn(uTurnCoordinates, tmpInArcState)
        val uTurnPass = GeometryUtils.simplify(factory.createLineString(uTurnCoordinates.toTypedArray())) as LineString
        resultTurnPasses[currentDirectionRunState.outArcState.passIndex] = uTurnPass

        // The turn sides are switched exactly once on either branch; only the timing differs.
        if (!needToSwitchTurnSide) {
            currentDirectionRunState.switchTurnSides()
        }
    }

    private fun calculatePassBearing(pass: LineString, passDirection: PassDirection): Double {
        // The bearing runs from the start of travel toward the other end of the pass.
        val fcIndex = when (passDirection) {
            PassDirection.AB -> pass.firstCoordinateIndex
            PassDirection.BA -> pass.lastCoordinateIndex
        }

        // The far end is the last index if the start is index 0, and the first index otherwise.
        val lcIndex = if (fcIndex == 0) pass.lastCoordinateIndex else pass.firstCoordinateIndex
        val f = pass.getCoordinateN(fcIndex)
        val l = pass.getCoordinateN(lcIndex)
        return normalizeAngle360(calcBearing(f, l))
    }

    private fun makePivotPoint(arcState: ArcState, turnRadius: Double): Coordinate {
        // The pivot lies one turn radius from the endpoint, at the pass bearing plus the turn side
        // value times 90°.
        return displaceCoordinatePrecisely(arcState.passCoordinate, (arcState.passBearing + (arcState.turnSide.value * 90.0)), turnRadius)
    }

    /*
    update pass to turn radius by changing respective coordinate to a turn extremely point of L-pass.
    works with a u-turn coordinates as well.
     */
    private fun updatePass(turnArcType: TurnArcType, passDirection: PassDirection, pass: LineString, passBearing: Double, vehicleTurnRadius: Double): Pair<LineString, Coordinate> {
        // for both simple turn and final u-turn
        val coordinates = pass.coordinates
        // The index chosen is the end where the vehicle leaves (OUT_OF_PASS) or enters (INTO_PASS)
        // the pass, given its travel direction.
        val coordinateIndexToUpdate = when (turnArcType) {
            TurnArcType.OUT_OF_PASS -> when (passDirection) {
                PassDirection.AB -> coordinates.size - 1
                PassDirection.BA -> 0
            }
            TurnArcType.INTO_PASS -> when (passDirection) {
                PassDirection.AB -> 0
                PassDirection.BA -> coordinates.size - 1
            }
        }

        val updatedCoordinate = if (this.parameters.isUTurnOnField) {
            // move coordinate by vehicle turn radius
            val updateBearing = if (turnArcType == TurnArcType.INTO_PASS) passBearing else normalizeAngle360(passBearing + 180.0)
            displaceCoordinatePrecisely(coordinates[coordinateIndexToUpdate], updateBearing, vehicleTurnRadius)
        } else {
            coordinates[coordinateIndexToUpdate]
        }

        coordinates[coordinateIndexToUpdate] = updatedCoordinate
        // A new LineString is built from the changed array; the caller puts it into
        // resultInnerPasses.
        return Pair(pass.factory.createLineString(coordinates), updatedCoordinate)
    }

    private fun makeTurnArcCoordinates(pivot: Coordinate, arcState: ArcState, vehicleTurnRadius: Double): List<Coordinate> {
        // generate turn arc points
        val startAngleCorrection = if (arcState.arcType == TurnArcType.INTO_PASS) arcState.turnSide.value * -90.0 else 0.0
        val turnStartAngle = calcBearing(pivot, arcState.passCoordinate) + startAngleCorrection
        val turnArcCoordinates = mutableListOf<Coordinate>()
        // This gives turnArchSteps + 1 points including both ends. With 15 steps of 6°, 16 points
        // span 90°.
        for (i in 0..turnArchSteps) {
            val turnStepAngle = turnStartAngle + uTurnAngleStep * i *
                    arcState.turnSide.value
            val turnStepCoordinate = displaceCoordinatePrecisely(pivot, turnStepAngle, vehicleTurnRadius)
            turnArcCoordinates.add(turnStepCoordinate)
        }
        return turnArcCoordinates
    }

    private fun calculateInPassIndex(outPassIndex: Int, turnSide: TurnSide, skipPasses: Int): Int {
        // The new index is outPassIndex + turnSide.value × (skipPasses + 1). With out 4,
        // skipPasses 2 and value −1, the result is 1.
        return turnSide.value * (skipPasses + 1) + outPassIndex // skipPasses value not included into inPassIndex loop
    }

}
