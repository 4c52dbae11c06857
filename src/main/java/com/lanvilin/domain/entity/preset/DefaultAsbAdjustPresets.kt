package com.lanvilin.domain.entity.preset

import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

/**
 * Built-in steering tuning presets: the universal one for algorithm v2 and one per speed band
 * (km/h). The real tuning values of these presets are not in the tree: the numbers below are
 * placeholders (distinct per preset, ordered zero < near < far), named in the README.
 */
enum class DefaultAsbAdjustPresets(
    val outputLow: Double,
    val outputHigh: Double,
    val distanceZero: Double,
    val distanceNear: Double,
    val distanceFar: Double,
    val courseZero: Double,
    val courseNear: Double,
    val courseFar: Double,
    val algorithmType: AlgorithmType
) {
    UNIVERSAL_ALGO_V2(0.2, 1.0, 0.02, 0.1, 0.5, 1.0, 5.0, 15.0, AlgorithmType.AB_SDU_FUZZY_2),
    KM_1_4(0.3, 1.0, 0.02, 0.1, 0.4, 1.0, 4.0, 12.0, AlgorithmType.AB_SDU_FUZZY_1),
    KM_4_8(0.25, 0.9, 0.03, 0.15, 0.6, 1.0, 5.0, 15.0, AlgorithmType.AB_SDU_FUZZY_1),
    KM_8_12(0.2, 0.8, 0.04, 0.2, 0.8, 1.5, 6.0, 18.0, AlgorithmType.AB_SDU_FUZZY_1),
    MORE_THEN_12_KM(0.15, 0.7, 0.05, 0.25, 1.0, 2.0, 7.0, 20.0, AlgorithmType.AB_SDU_FUZZY_1)
}
