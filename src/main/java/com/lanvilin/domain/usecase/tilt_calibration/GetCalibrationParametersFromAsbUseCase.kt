/*
 * Reads the device angular offset for tilt calibration from the tilt repository, failing with an
 * IllegalStateException when the provider has no repository.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset

import kotlin.Result

class GetCalibrationParametersFromAsbUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<DeviceAngularOffset, Unit>() {

    override suspend fun run(params: Unit): Result<DeviceAngularOffset> {
        val tiltRepository = tiltRepositoryProvider.getTiltRepository()
            ?: return IllegalStateException("There is no connection to ASB").failure()
        // The repository's own Result is returned unchanged, so its success or failure passes
        // straight to the caller.
        return tiltRepository.getDeviceAngularOffset()
    }
}
