/*
 * Forwards a boundary measuring OffsetPosition to AppBoyHelperRepository as a UseCase with no
 * result value.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

/**
 * The use case for logging offset of field boundary measuring.
 */
class LogFieldBoundaryMeasuringOffsetUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
        UseCase<Unit, OffsetPosition>() {

    override suspend fun run(params: OffsetPosition): Result<Unit> {
        // Nothing returned by the repository is checked here, so the only failure path out of run
        // is an exception thrown by this call.
        appBoyHelperRepository.logBoundaryFieldMeasuringOffset(params)
        return success(Unit)
    }
}
