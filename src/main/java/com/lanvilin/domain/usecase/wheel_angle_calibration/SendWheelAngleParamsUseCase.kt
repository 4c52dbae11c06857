/*
 * Sends wheel calibration values to the SDK: the domain entity is mapped to the SDK model and
 * handed to the repository the provider currently supplies, and the repository's result is
 * returned as is.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.wheel.WheelCalibrationEntity
import com.lanvilin.domain.mapper.toWheelCalibration
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.model.WheelCalibration

class SendWheelAngleParamsUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
): UseCase<WheelCalibration, WheelCalibrationEntity>() {

    override suspend fun run(params: WheelCalibrationEntity): Result<WheelCalibration> {

        // The provider may yield no repository; then the call fails with a NullPointerException
        // and nothing is mapped or sent.
        val wheelAngleRepo: WheelCalibrationRepository = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository() ?: return failure(NullPointerException())

        val calibration = params.toWheelCalibration()

        return wheelAngleRepo.setCalibration(calibration)

    }

}
