/*
 * Sends premium feature details to AppBoyHelperRepository through the UseCase base; the class
 * holds no mutable state, so one instance can serve repeated calls.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

/**
 * The use case for logging of premium features information.
 */
class LogPremiumFeatureInfoUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) : 
        UseCase<Unit, LogPremiumFeatureInfoEntity>() {

    override suspend fun run(params: LogPremiumFeatureInfoEntity): Result<Unit> {
        // Whatever the repository does with the entity, run yields success(Unit) once this call
        // returns.
        appBoyHelperRepository.logPremiumFeatureParams(params)
        return success(Unit)
    }
}
