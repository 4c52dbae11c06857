package com.lanvilin.domain.entity.preset

/**
 * Built-in steering tuning presets: the universal one for algorithm v2 and one per speed band
 * (km/h). Their tuning values are not part of this module (see build/notes/domain.md).
 */
enum class DefaultAsbAdjustPresets {
    UNIVERSAL_ALGO_V2,
    KM_1_4,
    KM_4_8,
    KM_8_12,
    MORE_THEN_12_KM
}
