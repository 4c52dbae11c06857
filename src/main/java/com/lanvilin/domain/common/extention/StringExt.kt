/*
 * Lenient string helpers: unparsable input gives false or the default, and limit keeps at most the
 * first limit characters.
 */
package com.lanvilin.domain.common.extention

fun String.asIntToBoolean(): Boolean = try {
    toInt() == 1
} catch (e: Throwable) {
    false
}

fun String.toDoubleOrDefault(default: Double = 0.0): Double = toDoubleOrNull() ?: default

fun String.limit(limit: Int): String =
    if (this.count() > limit) {
        this.substring(0, limit)
    } else {
        this
    }
