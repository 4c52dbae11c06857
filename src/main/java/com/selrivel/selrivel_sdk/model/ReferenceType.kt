/*
 * Reference kinds keyed by integer code; valueOf resolves a code back and throws
 * IllegalArgumentException for any unlisted code.
 */
package com.selrivel.selrivel_sdk.model

enum class ReferenceType(val value: Int) {
    NO_REFERENCE(0),
    CALIBRATION(1),
    AB_LINE(2),
    AB_CURVE(3);

    companion object {
        fun valueOf(value: Int): ReferenceType {
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown reference type: $value")
        }
    }
}
