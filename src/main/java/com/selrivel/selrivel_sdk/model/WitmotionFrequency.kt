/*
 * Frequency settings keyed by integer codes 1 to 10, each carrying a display label; no constant
 * has code 0.
 */
package com.selrivel.selrivel_sdk.model

enum class WitmotionFrequency(val value: Int, val description: String) {
    FREQUENCY_1(1, "0.2"),
    FREQUENCY_2(2, "0.5"),
    FREQUENCY_3(3, "1"),
    FREQUENCY_4(4, "2"),
    FREQUENCY_5(5, "5"),
    FREQUENCY_6(6, "10"),
    FREQUENCY_7(7, "20"),
    FREQUENCY_8(8, "50"),
    FREQUENCY_9(9, "100"),
    FREQUENCY_10(10, "200");

    companion object {
        /**
         * Code 0, a negative code or anything above 10 throws IllegalArgumentException.
         */
        fun valueOf(value: Int): WitmotionFrequency {
            return entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown frequency value: $value")
        }
    }

    /**
     * Shows the label instead of the constant name, so FREQUENCY_1 prints as 0.2 and FREQUENCY_10
     * as 200.
     */
    override fun toString(): String {
        return description
    }
}
