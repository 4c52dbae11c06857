package com.lanvilin.domain.common.extention

/**
 * Adds [element] only when [condition] returns true.
 */
inline fun <T> MutableList<T>.addIf(element: T, condition: () -> Boolean) {
    if (condition()) add(element)
}
