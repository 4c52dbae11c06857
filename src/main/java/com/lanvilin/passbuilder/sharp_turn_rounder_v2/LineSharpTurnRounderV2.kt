/*
 * Line variant of the sharp-turn rounder: it plugs a LineCoordinateIndexFrame into the base class
 * and wraps the base steps with end-of-line checks. Each override sets processedAllCoordinates
 * when the frame reaches the line ends or cannot move.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.CoordinateIndexFrame
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.LineCoordinateIndexFrame
import com.vividsolutions.jts.geom.Coordinate

internal class LineSharpTurnRounderV2(lineCoordinates: MutableList<Coordinate>, turnRadius: Double) : BaseSharpTurnRounderV2(lineCoordinates, turnRadius) {

    override val coordinatesFrame: CoordinateIndexFrame = LineCoordinateIndexFrame()

    override fun handleShortInSegment() {
        // When nextIndex + 1 is at or past size, no vertex follows the next one, so processing
        // stops before the base step runs.
        if (lineCoordinates.size <= coordinatesFrame.nextIndex + 1) {
            processedAllCoordinates = true
            return
        }
        super.handleShortInSegment()
        // After the base step, nextIndex equal to size points past the list, so processing ends.
        if (lineCoordinates.size == coordinatesFrame.nextIndex) {
            processedAllCoordinates = true
        }
    }

    override fun handleShortOutSegment() {
        // At index 0 there is no earlier turn to revisit, so the frame moves forward instead, and
        // a failed move ends processing.
        if (coordinatesFrame.previousIndex == 0) {
            val isFrameMoved = coordinatesFrame.moveForward(lineCoordinates.lastIndex)
            if (!isFrameMoved) {
                processedAllCoordinates = true
            }
            return
        }

        super.handleShortOutSegment()

        // The frame steps back one vertex so the earlier turn is revisited. Processing stops
        // only if the frame cannot move.
        val isFrameMoved = coordinatesFrame.moveBackward(lineCoordinates.lastIndex)
        if (!isFrameMoved) {
            processedAllCoordinates = true
        }
    }

    override fun replaceSharpTurnWithArch(archCoordinates: MutableList<Coordinate>) {
        super.replaceSharpTurnWithArch(archCoordinates)
        // The vertex at previousIndex is dropped only when the out segment is still shorter than
        // required after the arch is inserted.
        if (!isSegmentLongEnough(outSegmentData)) {
            lineCoordinates.removeAt(coordinatesFrame.previousIndex)
        }
    }
}
