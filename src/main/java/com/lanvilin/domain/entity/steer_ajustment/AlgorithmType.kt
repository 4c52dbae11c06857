package com.lanvilin.domain.entity.steer_ajustment

/**
 * Steering algorithm of the receiver.
 */
enum class AlgorithmType {
    AB_SDU_FUZZY_1,
    AB_SDU_FUZZY_2,
    PURE_PURSUIT_3,
    PURE_PURSUIT_4
}
