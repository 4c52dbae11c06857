package com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame

/**
 * Three consecutive coordinate indexes (previous, current, next) moved along a coordinate list;
 * it starts at the first turn, index 1.
 */
abstract class CoordinateIndexFrame {
    var previousIndex: Int = 0
    var currentIndex: Int = 1
    var nextIndex: Int = 2

    abstract fun moveForward(lastIndex: Int): Boolean
    abstract fun moveForward(steps: Int, lastIndex: Int): Boolean
    abstract fun moveBackward(lastIndex: Int): Boolean
    abstract fun moveBackward(steps: Int, lastIndex: Int): Boolean
    abstract fun getForwardedIndex(index: Int, lastIndex: Int): Int
    abstract fun getBackwardedIndex(index: Int, lastIndex: Int): Int
}
