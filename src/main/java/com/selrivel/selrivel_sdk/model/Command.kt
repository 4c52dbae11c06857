/*
 * Maps numeric command codes to entries; the codes are sparse (1, 21, 22, 31, 32, 41, 51), so
 * valueOf throws IllegalArgumentException for a gap such as 2.
 */
package com.selrivel.selrivel_sdk.model

enum class Command(val value: Int) {
    SPEED(1),
    HITCH_FRONT(21),
    HITCH_BACK(22),
    PTO_FRONT(31),
    PTO_BACK(32),
    FOUR_4WD(41),
    IMPLEMENT_TYPE(51),
    ;

    companion object {
        fun valueOf(value: Int): Command {
            return entries.find { it.value == value } ?: throw IllegalArgumentException("Unknown command: $value")
        }
    }
}
