package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.AdvancedEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Returns the entity that contains Advanced setups.
 * If algorithm type returns Pure Pursuit, then [AdvancedEntity.AdvancedAlgo] is returned that
 * contains only Algorithm type parameter.
 * For any other algorithm type [AdvancedEntity.AdvancedAdjustmentEntity] is returned that contains
 * all Advanced Adjustment parameters
 */
class GetAdvancedEntityUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository,
) : UseCase<AdvancedEntity, ReadParams.FromDevice>() {
    override suspend fun run(params: ReadParams.FromDevice): Result<AdvancedEntity> {
        // A missing algorithm type fails the whole read, and no adjustment read is attempted.
        val algoType = asbAdjustmentRepository.getAlgorithmType()
            ?: return AdjustParamException("Couldn't read parm from asb").failure()
        // Pure Pursuit returns only the algorithm type, so the device adjustment read is skipped.
        return when (algoType.isPurePursuitAlgoType()) {
            true -> AdvancedEntity.AdvancedAlgo(algoType).success()
            // A null from the device read gives the same failure message as a missing algorithm
            // type.
            false -> asbAdjustmentRepository.getASBAdjustmentFromDevice(params.deviceEntity)?.let {
                AdvancedEntity.AdvancedAdjustmentEntity(it).success()
            } ?: AdjustParamException("Couldn't read parm from asb").failure()
        }
    }
}
