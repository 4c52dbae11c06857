/*
 * Forwards vehicle parameter entities to AppBoyHelperRepository for logging, wrapped in a UseCase
 * that yields Unit.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

/**
 * The use case for logging of vehicle params information.
 */
class LogVehicleParamUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
        UseCase<Unit, LogVehicleParamEntity>() {

    override suspend fun run(params: LogVehicleParamEntity): Result<Unit> {
        appBoyHelperRepository.logVehicleParams(params)
        // success(Unit) is returned for every input, since the entity is never examined before or
        // after the log call.
        return success(Unit)
    }
}
