/*
 * Wraps an array in a cursor that moves forward or backward and wraps around at either end. Each
 * wrap is counted in one signed loop counter: forward wraps add one and backward wraps subtract
 * one, so they cancel. Once the counter's magnitude passes maxLoopCount, the iterator side reports
 * no more items, and a further wrap past the limit throws. The take methods read relative to the
 * cursor, and resetLoops clears the counter so cycling can continue.
 */
package com.lanvilin.passbuilder.util

import kotlin.math.abs

class CycledArray<T>(
        array: Array<T>,
        private val maxLoopCount: Int = 32
) : Iterator<T> {

    private var data: Array<T> = array
    private var currentIndex = 0
    private var currentLoopCount = 0

    fun toList(): List<T> = data.toList()

    fun toMutableList(): MutableList<T> = data.toMutableList()

    fun toSet(): Set<T> = data.toSet()

    fun take(): T {
        return data[currentIndex]
    }

    /**
     * Reads the next item without moving the cursor, but a read across the last index still raises
     * the loop counter.
     */
    fun takeNext(): T {
        return data[takeNextIndex()]
    }

    fun takePrevious(): T {
        return data[takePreviousIndex()]
    }

    fun takeAndPrevious(): T {
        val result = data[currentIndex]
        previous()
        return result
    }

    fun takeAndNext(): T {
        val result = data[currentIndex]
        next()
        return result
    }

    /**
     * At either end one of these reads crosses the wrap, so it changes the loop counter by one
     * even though the cursor stays put.
     */
    fun takeNeighbours(): Pair<T, T> {
        return Pair(takePrevious(), takeNext())
    }

    fun contains(element: T): Boolean {
        return data.contains(element)
    }

    /**
     * Uses the magnitude, so backward wraps count too; with maxLoopCount 32 and a fresh counter,
     * the 33rd forward wrap makes this false.
     */
    override fun hasNext(): Boolean {
        return abs(currentLoopCount) <= maxLoopCount
    }

    override fun next(): T {
        currentIndex = takeNextIndex()
        return data[currentIndex]
    }

    fun previous(): T {
        val previousIndex = takePreviousIndex()
        currentIndex = previousIndex
        return data[currentIndex]
    }

    fun setIndex(newIndex: Int) {
        if (newIndex in data.indices) {
            currentIndex = newIndex
        } else {
            throw IndexOutOfBoundsException("Trying to set index to $newIndex, but the array size is ${data.size}")
        }
    }

    fun indexOf(element: T): Int = data.indexOf(element)

    fun resetLoops() {
        currentLoopCount = 0
    }

    fun currentIndex() = currentIndex
    fun currentLoops() = abs(currentLoopCount)

    fun indexOfFirst(predicate: (T) -> Boolean): Int {
        data.forEachIndexed { index, item -> if (predicate(item)) return index }
        return -1
    }

    fun indexOfLast(predicate: (T) -> Boolean): Int {
        for (index in data.indices.reversed()) if (predicate(data[index])) return index
        return -1
    }

    /**
     * The limit is checked before the increment, so with maxLoopCount 32 the counter can reach 33,
     * and only the wrap after that throws.
     */
    private fun takeNextIndex() = if (currentIndex < data.lastIndex) {
        currentIndex + 1
    } else {
        when {
            currentLoopCount > maxLoopCount -> throw IndexOutOfBoundsException()
            else -> {
                currentLoopCount++
                0
            }
        }
    }

    private fun takePreviousIndex() = if (currentIndex > 0) {
        currentIndex - 1
    } else {
        when {
            // Mirror of the forward limit: the counter can fall to -(maxLoopCount + 1) before a
            // backward wrap throws.
            currentLoopCount < -Math.abs(maxLoopCount) -> throw IndexOutOfBoundsException()
            else -> {
                currentLoopCount--
                data.size - 1
            }
        }
    }
}
