/*
 * Decides whether tilt calibration can run by checking, in order, the active receiver's ESP
 * firmware version, whether a tilt repository is available, and the IMU module type, stopping at
 * the first failed check. Each rejection becomes a failed Result. An FB-type IMU also needs a
 * valid IMU firmware version, checked through checkImuValidation.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.isEspValidForCalibration
import com.lanvilin.domain.entity.firmware.isImuValidForCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.ImuType

import kotlin.Result

class CheckAvailableTiltUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val tiltRepositoryProvider: TiltRepositoryProvider,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Complete, Unit>() {

    override suspend fun run(params: Unit): Result<Complete> {
        val activeController = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        val versionEsp = firmwareUpdateRepository.getFmEspVersion(activeController)

        // The ESP version must pass both the general validity check and the calibration-specific
        // check before any tilt connection is used.
        if (!versionEsp.isValid()
            || !versionEsp.isEspValidForCalibration()) {
            return NullPointerException("Couldn't calibrate on this version of Tilt").failure()
        }

        // A null repository means there is no tilt connection, so the check ends here with an
        // IllegalStateException.
        val tiltRepository = tiltRepositoryProvider.getTiltRepository()
            ?: return IllegalStateException("There is no connection to ASB").failure()

        val imuType = tiltRepository.getImuModuleType()

        // An error while reading the IMU type is reported as a lost connection, and the original
        // exception is dropped.
        if (imuType.exceptionOrNull() != null) {
            return NullPointerException("There is no connection to ASB").failure()
        }

        // INVALID and UNKNOWN are refused, FB goes on to the IMU firmware check, and every other
        // type passes with a default Complete.
        return when (imuType.getOrNull()) {
            ImuType.INVALID, ImuType.UNKNOWN -> NullPointerException("Couldn't calibrate on this version of Tilt").failure()
            ImuType.FB -> checkImuValidation(activeController)
            else -> Complete().success()
        }
    }

    /**
     * Reads the IMU firmware version of the same receiver used for the ESP check. On success it
     * returns a Complete tagged checkImuValidation.
     */
    private suspend fun checkImuValidation(
        activeController: DeviceEntity.Receiver
    ): Result<Complete> {
        val versionImu = firmwareUpdateRepository.getFmImuVersion(activeController)

        return if (versionImu.isValid() && versionImu.isImuValidForCalibration()) {
            Complete("checkImuValidation").success()
        } else {
            NullPointerException("Couldn't calibrate on this version of Tilt").failure()
        }
    }
}
