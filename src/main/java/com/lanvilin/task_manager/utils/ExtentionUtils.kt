package com.lanvilin.task_manager.utils

/**
 *  Returns true if Collection of elements has only one element.
 */
fun <T> Collection<T>.hasSingleElement(): Boolean {
    return size == 1
}

/**
 *  Returns true if Collection of elements more then one element.
 */
fun <T> Collection<T>.hasMoreThanOneElement(): Boolean {
    return size > 1
}

/**
 * Remove element by @param index, index should be bounded of MutableList
 */
fun <T> MutableList<T>.removeAtSafety(index: Int): Boolean {
    // An out-of-range index returns false instead of throwing.
    return if (index in 0 until size) {
        this.removeAt(index)
        true
    } else false
}
