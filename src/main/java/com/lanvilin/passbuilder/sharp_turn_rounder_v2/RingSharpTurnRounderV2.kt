/*
 * Ring variant of the sharp-turn rounder, using RingCoordinateIndexFrame so indices wrap around.
 * Index 0 and lastIndex hold the same vertex, so after any base step that works at index 0 the
 * last coordinate is set to the first to keep the ring closed. canProceed sets frameMadeFullCircle
 * once the frame has been at index 0, and it stops when the frame then reaches index 1, so the
 * walk ends after coming back round.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.CoordinateIndexFrame
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.RingCoordinateIndexFrame
import com.vividsolutions.jts.geom.Coordinate

internal class RingSharpTurnRounderV2(lineCoordinates: MutableList<Coordinate>, turnRadius: Double) : BaseSharpTurnRounderV2(lineCoordinates, turnRadius) {

    private var frameMadeFullCircle: Boolean = false

    override val coordinatesFrame: CoordinateIndexFrame = RingCoordinateIndexFrame()

    override fun canProceed(): Boolean {
        if (!frameMadeFullCircle && coordinatesFrame.currentIndex == 0) {
            frameMadeFullCircle = true
        }
        // A shrinking ring is checked on every call, so removals in the base steps can stop
        // processing midway.
        if (!super.canProceed() || lineCoordinates.size < MIN_COORDINATES_SIZE) {
            return false
        }

        return !(frameMadeFullCircle && coordinatesFrame.currentIndex == 1)
    }

    override fun handleNotSharpTurn() {
        super.handleNotSharpTurn()
        // Reaching index 1 here ends processing, matching the stop point in canProceed.
        if (coordinatesFrame.currentIndex == 1) {
            processedAllCoordinates = true
        }
    }

    override fun handleShortInSegment() {
        super.handleShortInSegment()
        if (coordinatesFrame.currentIndex == 0) {
            // The base step may have changed the vertex at index 0, so its duplicate at lastIndex
            // is overwritten to match.
            lineCoordinates[lineCoordinates.lastIndex] = lineCoordinates[coordinatesFrame.currentIndex]
        }
    }

    override fun handleShortOutSegment() {
        super.handleShortOutSegment()
        // At index 0 the vertex at previousIndex is inserted in front, shifting every index by
        // one; elsewhere the frame steps back one vertex so the earlier turn is revisited.
        if (coordinatesFrame.currentIndex == 0) {
            lineCoordinates.add(coordinatesFrame.currentIndex, lineCoordinates[coordinatesFrame.previousIndex])
        } else {
            coordinatesFrame.moveBackward(lineCoordinates.lastIndex)
        }
    }

    override fun replaceSharpTurnWithArch(archCoordinates: MutableList<Coordinate>) {
        super.replaceSharpTurnWithArch(archCoordinates)
        if (coordinatesFrame.currentIndex == 0) {
            lineCoordinates[lineCoordinates.lastIndex] = lineCoordinates[coordinatesFrame.currentIndex]
        }
    }

    private companion object {
        const val MIN_COORDINATES_SIZE = 5
    }
}
