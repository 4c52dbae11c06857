/*
 * Passes an asymmetric implement status record to AppBoyHelperRepository through the shared
 * UseCase base, so it is invoked like any other use case.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

/**
 * The use case for logging asymmetric implement.
 */
class LogAsymmetricImplementStatusUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
        UseCase<Unit, LogAsymmetricImplementStatus>() {

    override suspend fun run(params: LogAsymmetricImplementStatus): Result<Unit> {
        appBoyHelperRepository.logAsymmetricImplementStatus(params)
        // Success is returned unconditionally; a throw from the repository call skips this line.
        return success(Unit)
    }
}
