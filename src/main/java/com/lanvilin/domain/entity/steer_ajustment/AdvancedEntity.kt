package com.lanvilin.domain.entity.steer_ajustment

/**
 * Advanced steering setup read from a receiver: pure pursuit has only its algorithm type, other
 * algorithms have all adjustment parameters.
 */
sealed class AdvancedEntity {
    data class AdvancedAlgo(val algorithmType: AlgorithmType) : AdvancedEntity()

    data class AdvancedAdjustmentEntity(val adjustmentEntity: ASBAdjustmentEntity) : AdvancedEntity()
}

enum class AdjustmentError {
    LOAD_ERROR,
    SAVING_ERROR,
    DELETE_PRESET_ERROR,
}
