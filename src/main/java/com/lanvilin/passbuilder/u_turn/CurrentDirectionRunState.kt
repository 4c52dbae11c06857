/*
 * Holds the mutable state of a run that steps across passes keyed by index, pairing an out arc
 * (the pass being left) with an in arc (the pass being entered). update advances the pair by one
 * pass and flips sides and directions, while processedIndexes records left passes so isPossible
 * and isComplete can stop the run; reInitiate restarts from the far end of the map.
 */
package com.lanvilin.passbuilder.u_turn

import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

class CurrentDirectionRunState(
    val passesAmount: Int,
    var currentDirectionRunSide: TurnSide,
    var outArcState: ArcState,
    var inArcState: ArcState
) {
    /**
     * A set counts each index once, so isComplete compares distinct left passes with passesAmount.
     */
    val processedIndexes: MutableSet<Int> = mutableSetOf()

    override fun toString(): String =
        "[passesAmount: $passesAmount; outArcState: $outArcState; inArcState: $inArcState; processedIndexes: $processedIndexes]"

    /**
     * Starts at the end opposite the current heading and walks inward past processed keys: keys
     * 0..4 with 3 and 4 processed and out 2 < in 3 give out 2. If every key on the way is
     * processed, the walk leaves the map and out gets an index not in passes. The in index and
     * turn sides stay unchanged.
     */
    fun reInitiate(passes: TreeMap<Int, LineString>) {
        var checkIndex = when {
            (outArcState.passIndex < inArcState.passIndex) -> passes.lastKey()
            else -> passes.firstKey()
        }
        val step = when {
            (outArcState.passIndex < inArcState.passIndex) -> -1
            else -> +1
        }
        while (processedIndexes.contains(checkIndex) && passes.containsKey(checkIndex)) {
            checkIndex += step
        }
        outArcState.passIndex = checkIndex
        switchPassDirections()
    }

    /**
     * The old out index must be marked processed before it is overwritten; the old in pass then
     * becomes the new out pass.
     */
    fun update(newInPassIndex: Int) {
        addToProcessedIndexes(outArcState.passIndex)
        outArcState.passIndex = inArcState.passIndex
        inArcState.passIndex = newInPassIndex
        switchTurnSides()
        switchPassDirections()
    }

    fun addToProcessedIndexes(processedIndex: Int) {
        processedIndexes.add(processedIndex)
    }

    fun switchPassDirections() {
        outArcState.passDirection =
            when (outArcState.passDirection) {
                PassDirection.AB -> PassDirection.BA
                PassDirection.BA -> PassDirection.AB
            }
        inArcState.passDirection =
            when (inArcState.passDirection) {
                PassDirection.AB -> PassDirection.BA
                PassDirection.BA -> PassDirection.AB
            }
    }

    fun switchTurnSides() {
        outArcState.turnSide =
            when (outArcState.turnSide) {
                TurnSide.LEFT -> TurnSide.RIGHT
                TurnSide.RIGHT -> TurnSide.LEFT
                TurnSide.UNDEFINED -> TurnSide.UNDEFINED
            }
        inArcState.turnSide =
            when (inArcState.turnSide) {
                TurnSide.LEFT -> TurnSide.RIGHT
                TurnSide.RIGHT -> TurnSide.LEFT
                TurnSide.UNDEFINED -> TurnSide.UNDEFINED
            }
    }

    fun switchRunThroughSide() {
        currentDirectionRunSide =
            when (currentDirectionRunSide) {
                TurnSide.LEFT -> TurnSide.RIGHT
                TurnSide.RIGHT -> TurnSide.LEFT
                TurnSide.UNDEFINED -> TurnSide.UNDEFINED
            }
    }

    fun isPossible(passes: TreeMap<Int, LineString>): Boolean =
        passes.containsKey(inArcState.passIndex) && !processedIndexes.contains(inArcState.passIndex)

    fun isComplete(): Boolean = processedIndexes.size == passesAmount
}
