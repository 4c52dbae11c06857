/*
 * Sends compensation parameters to the connected tilt device as an angular offset and returns the
 * device's reply as a Result, or a failure when no tilt repository is available.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.mapper.toTiltVehicleAngular
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset

class SetTiltCalibrationToAsbUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<DeviceAngularOffset, CompensationParamsEntity>() {

    override suspend fun run(params: CompensationParamsEntity): Result<DeviceAngularOffset> {
        // A null repository is treated as no connection: the safe call skips the mapping and the
        // device call, and the elvis supplies an IllegalStateException failure.
        return tiltRepositoryProvider.getTiltRepository()?.setDeviceAngularOffset(params.toTiltVehicleAngular())
            ?: failure(IllegalStateException("There is no connection to ASB"))
    }

}
