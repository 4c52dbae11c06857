package com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame

/**
 * Index frame over an open line: a move keeps previousIndex and nextIndex one either side of
 * currentIndex and returns false, changing nothing, if currentIndex would land on either end
 * vertex. Single forwarded and backwarded indices are clamped to 0..lastIndex instead of wrapping.
 */
internal class LineCoordinateIndexFrame : CoordinateIndexFrame() {

    override fun moveForward(lastIndex: Int): Boolean {
        return moveForward(1, lastIndex)
    }

    override fun moveForward(steps: Int, lastIndex: Int): Boolean {
        // With lastIndex 4 and currentIndex 2, one step gives 3, and a further step would reach 4
        // and is refused.
        if (currentIndex + steps >= lastIndex) {
            return false
        }

        currentIndex += steps
        previousIndex = currentIndex - 1
        nextIndex = currentIndex + 1
        return true
    }

    override fun moveBackward(lastIndex: Int): Boolean {
        return moveBackward(1, lastIndex)
    }

    override fun moveBackward(steps: Int, lastIndex: Int): Boolean {
        // Index 0 is refused as well, so previousIndex never goes below 0.
        if (currentIndex - steps <= 0) {
            return false
        }

        currentIndex -= steps
        previousIndex = currentIndex - 1
        nextIndex = currentIndex + 1
        return true
    }

    override fun getForwardedIndex(index: Int, lastIndex: Int): Int {
        return if (index + 1 <= lastIndex) {
            index + 1
        } else lastIndex
    }

    override fun getBackwardedIndex(index: Int, lastIndex: Int): Int {
        return if (index - 1 < 0) {
            0
        } else index - 1
    }
}
