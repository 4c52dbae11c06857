/*
 * Runs as a UseCase that hands a headland status record to AppBoyHelperRepository and reports
 * Unit.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

/**
 * The use case for logging status of Head Land.
 */
class LogHeadLandStatusUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) : UseCase<Unit, LogHeadlandStatus>() {

    override suspend fun run(params: LogHeadlandStatus): Result<Unit> {
        appBoyHelperRepository.logHeadlandStatus(params)
        // Reached only after the repository call returns normally.
        return success(Unit)
    }
}
