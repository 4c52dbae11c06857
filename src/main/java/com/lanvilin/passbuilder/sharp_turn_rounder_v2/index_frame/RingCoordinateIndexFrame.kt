package com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame

/**
 * Index frame over a closed ring that treats lastIndex as the same vertex as index 0, so every
 * index wraps into 0..lastIndex-1. Moves always return true and update previousIndex and nextIndex
 * with the same wraparound, through the private helpers increaseIndex and decreaseIndex.
 */
internal class RingCoordinateIndexFrame : CoordinateIndexFrame() {

    override fun moveForward(lastIndex: Int): Boolean {
        return moveForward(1, lastIndex)
    }

    override fun moveForward(steps: Int, lastIndex: Int): Boolean {
        currentIndex = increaseIndex(index = this.currentIndex, steps = steps, lastIndex = lastIndex)

        previousIndex = currentIndex - 1
        // With lastIndex 5 and currentIndex 0, previousIndex -1 becomes 4.
        if (previousIndex < 0) {
            previousIndex += lastIndex
        }

        nextIndex = currentIndex + 1
        // With lastIndex 5 and currentIndex 4, nextIndex 5 is the closing duplicate, so it becomes
        // 0.
        if (nextIndex == lastIndex) {
            nextIndex = 0
        }

        return true
    }

    override fun moveBackward(lastIndex: Int): Boolean {
        return moveBackward(1, lastIndex)
    }

    override fun moveBackward(steps: Int, lastIndex: Int): Boolean {
        currentIndex = decreaseIndex(index = this.currentIndex, steps = steps, lastIndex = lastIndex)

        previousIndex = currentIndex - 1
        if (previousIndex < 0) {
            previousIndex += lastIndex
        }

        nextIndex = currentIndex + 1
        if (nextIndex == lastIndex) {
            nextIndex = 0
        }

        return true
    }

    override fun getForwardedIndex(index: Int, lastIndex: Int): Int {
        return increaseIndex(index = index, steps = 1, lastIndex = lastIndex)
    }

    override fun getBackwardedIndex(index: Int, lastIndex: Int): Int {
        return decreaseIndex(index = index, steps = 1, lastIndex = lastIndex)
    }

    private fun increaseIndex(index: Int, steps: Int, lastIndex: Int): Int {
        val newIndex = index + steps
        // Wraps only once, so the result is in range only while index + steps < 2 * lastIndex;
        // e.g. index 3, steps 4, lastIndex 5 gives 2.
        return if (newIndex < lastIndex) newIndex else newIndex - lastIndex
    }

    private fun decreaseIndex(index: Int, steps: Int, lastIndex: Int): Int {
        val newIndex = index - steps
        // E.g. index 1, steps 3, lastIndex 5 gives -2 + 5 = 3; steps above index + lastIndex would
        // stay negative.
        return if (newIndex < 0) newIndex + lastIndex else newIndex
    }
}
