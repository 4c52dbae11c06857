/*
 * Reads which IMU module type the connected device reports, through the tilt repository that the
 * provider currently supplies.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.ImuType

class GetImuTypeUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<ImuType, Unit>() {

    override suspend fun run(params: Unit): Result<ImuType> {
        // The repository's own Result passes through unchanged. When the provider returns null, an
        // IllegalStateException failure is returned instead.
        return tiltRepositoryProvider.getTiltRepository()?.getImuModuleType()
            ?: IllegalStateException("There is no connection to ASB").failure()
    }
}
