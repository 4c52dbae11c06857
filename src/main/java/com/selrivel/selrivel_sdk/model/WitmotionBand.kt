/*
 * Band settings keyed by integer codes 0 to 6, each carrying a display label.
 */
package com.selrivel.selrivel_sdk.model

enum class WitmotionBand(val value: Int, val description: String) {
    BAND_0(0, "256"),
    BAND_1(1, "188"),
    BAND_2(2, "98"),
    BAND_3(3, "42"),
    BAND_4(4, "20"),
    BAND_5(5, "10"),
    BAND_6(6, "5");

    companion object {
        /**
         * Throws IllegalArgumentException for any code outside 0 to 6.
         */
        fun valueOf(value: Int): WitmotionBand {
            return entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown band value: $value")
        }
    }

    /**
     * Shows the label instead of the constant name, so BAND_2 prints as 98.
     */
    override fun toString(): String {
        return description
    }
}
