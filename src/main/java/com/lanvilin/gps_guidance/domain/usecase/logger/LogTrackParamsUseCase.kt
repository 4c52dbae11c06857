/*
 * Logs track parameters via AppBoyHelperRepository as a UseCase; params goes to the repository as
 * given, with no checks or changes.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

/**
 * The use case for logging of track params information.
 */
class LogTrackParamsUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
        UseCase<Unit, LogTrackParamsEntity>() {

    override suspend fun run(params: LogTrackParamsEntity): Result<Unit> {
        appBoyHelperRepository.logTrackParams(params)
        // No failure Result is built here; errors surface only as exceptions from the line above.
        return success(Unit)
    }
}
