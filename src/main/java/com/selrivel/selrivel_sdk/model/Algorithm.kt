/*
 * Maps integer codes to algorithm entries; valueOf(Int) scans the entries in declaration order and
 * returns UNKNOWN when no entry matches the code.
 */
package com.selrivel.selrivel_sdk.model

enum class Algorithm(val value: Int) {
    UNKNOWN(-1),
    AB_LINE_PID(0),
    AB_LINE_STANLEY(1),
    AB_LINE_FUZZY(2),
    AB_SDU_PID(3),
    AB_SDU_FUZZY_1(4),
    AB_SDU_FUZZY_1_SPEED(5),
    AB_SDU_FUZZY_2(6),
    AB_SDU_FUZZY_2_SPEED(7),
    PURE_PURSUIT_3(8),
    /**
     * HOT_PURSUIT shares the value 9 with FOR_TEST_ONLY_9, so valueOf(9) yields HOT_PURSUIT, the
     * earlier entry.
     */
    HOT_PURSUIT(9),
    FOR_TEST_ONLY_9(9),
    FOR_TEST_ONLY_10(10),
    FOR_TEST_ONLY_11(11),
    FOR_TEST_ONLY_12(12),
    FOR_TEST_ONLY_13(13),
    FOR_TEST_ONLY_14(14),
    FOR_TEST_ONLY_15(15);

    companion object {
        fun valueOf(value: Int) = entries.find { it.value == value } ?: UNKNOWN
    }
}
