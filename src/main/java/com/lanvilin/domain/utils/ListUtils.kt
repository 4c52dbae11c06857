package com.lanvilin.domain.utils

/**
 *
 * get surrounding the [pivotIndex] elements from base list
 * (compared to using the index directly, this approach helps
 * to handle situations with to small list and add extra check on index
 * inside the list)
 * If there are not enough elements before the pivot,
 * then after the pivot will return more elements, and vice versa.
 */
fun <T> List<T>.getSurroundingElements(outputSize: Int, pivotIndex: Int): List<T> {
    val numberOfElementsAfterPivot = (size - pivotIndex) - 1
    val outputList = mutableListOf<T>()

    // Start outputSize / 2 before the pivot; with pivot 6 and outputSize 5 this is index 4, giving
    // indices 4..8.
    var indexToIterate = pivotIndex - (outputSize / 2)
    // Pivot near the start: begin at 0 so more elements come after it, e.g. pivot 1, outputSize 5
    // gives 0..4.
    if (indexToIterate < 0) {
        indexToIterate = 0
    } else if (numberOfElementsAfterPivot < (outputSize / 2)) {

        // When there are not many elements then half of the expected
        // many elements should also be taken into account
        val willNotTakenAfterPivot = ((outputSize - (outputSize / 2)) - numberOfElementsAfterPivot) - 1

        indexToIterate -= willNotTakenAfterPivot

        indexToIterate = if (indexToIterate <= 0) 0 else indexToIterate
    }

    // Stops at the list end, so a short or empty list yields fewer than outputSize elements.
    while (outputList.size < outputSize && indexToIterate < size) {
        outputList.add(this[indexToIterate])
        indexToIterate ++
    }

    return outputList
}

inline fun <T> List<T>.reversedIf(condition: () -> Boolean): List<T> {
    return if (condition()) {
        reversed()
    } else {
        this
    }
}
