/*
 * Wraps the U-turn status log call on AppBoyHelperRepository in a UseCase returning Unit.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

/**
 * The use case for logging status of U-Turn.
 */
class LogUTurnStatusUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
        UseCase<Unit, LogUTurnStatus>() {

    /**
     * The body only forwards params and reports success(Unit), so the result never depends on the
     * status value.
     */
    override suspend fun run(params: LogUTurnStatus): Result<Unit> {
        appBoyHelperRepository.logUTurnStatus(params)
        return success(Unit)
    }
}
