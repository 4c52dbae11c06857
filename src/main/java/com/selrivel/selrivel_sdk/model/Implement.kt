/*
 * Maps implement codes 0 to 3 to entries; valueOf(Int) throws IllegalArgumentException for any
 * code outside that range.
 */
package com.selrivel.selrivel_sdk.model

enum class Implement(val value: Int) {
    NOT_SELECTED(0),
    CULTIVATOR(1),
    SEED_DRILL(2),
    ROTARY_TILLER(3);

    companion object {
        fun valueOf(value: Int): Implement {
            return Implement.entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown implement: $value")
        }
    }
}
