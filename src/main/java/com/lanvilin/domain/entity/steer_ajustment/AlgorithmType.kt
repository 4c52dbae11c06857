/*
 * Maps each steering algorithm to a fixed integer version number.
 */
package com.lanvilin.domain.entity.steer_ajustment

/**
 * Steering algorithm of the receiver.
 */
enum class AlgorithmType(val versionNumber: Int) {
    AB_SDU_FUZZY_1(4),
    AB_SDU_FUZZY_2(6),
    PURE_PURSUIT_3(8),
    PURE_PURSUIT_4(9);

    /**
     * True only for the two pure pursuit entries.
     */
    fun isPurePursuitAlgoType() = this == PURE_PURSUIT_3 || this == PURE_PURSUIT_4
}
