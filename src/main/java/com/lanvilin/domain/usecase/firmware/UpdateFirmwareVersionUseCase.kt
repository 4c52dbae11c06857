/*
 * Checks whether the IMU or ESP firmware of the PowerSteer receiver has a newer release and
 * returns a PowerSteerVersionEntity with the installed and available versions. The controller and
 * receiver entities come from the devices repository. The latest versions are looked up for the
 * controller, and the installed ones are read from the receiver. The flow parameter decides
 * whether the remind-me-later preference is consulted and whether the calibration condition
 * applies, and each early exit is a failure Result.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.firmware.isImuValidForCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.DeviceType
import com.selrivel.model.FirmwareVersion

class UpdateFirmwareVersionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<PowerSteerVersionEntity, CheckFirmwareFlow>() {
    override suspend fun run(params: CheckFirmwareFlow): Result<PowerSteerVersionEntity> {
        val firmwareActiveEcuEntity =
            selrivelDevicesRepository.provideControllerEntityToCheckFirmwareUpdate()

        val provideDeviceEntityReceiverToCheckFirmwareUpdateCase =
            selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        // Only the navigation flow respects the remind-me-later preference; every other flow goes
        // straight on to the version lookups.
        if (params == CheckFirmwareFlow.NAVIGATION_CHECK)
            if (!firmwareUpdateRepository.shouldCheckInPrefsRemindMeLaterUpdateFirmware()) {
                return FirmwareException("Returned by reminder").failure()
            }

        val imuLastVersion: FirmwareVersion =
            firmwareUpdateRepository.getLastImuVersion(firmwareActiveEcuEntity)
        val espLastVersion: FirmwareVersion =
            firmwareUpdateRepository.getLastEspVersion(firmwareActiveEcuEntity)


        val versionImu: FirmwareVersion = firmwareUpdateRepository.getFmImuVersion(
            provideDeviceEntityReceiverToCheckFirmwareUpdateCase
        )

        val versionEsp: FirmwareVersion = firmwareUpdateRepository.getFmEspVersion(
            provideDeviceEntityReceiverToCheckFirmwareUpdateCase
        )


        // Fails when neither component is behind, or when ESP is current and the installed IMU
        // version is invalid, because an invalid IMU version never yields an IMU target below.
        if (
            (imuLastVersion <= versionImu && espLastVersion <= versionEsp)
            ||
            (espLastVersion <= versionEsp && !versionImu.isValid())
        ) {
            return FirmwareException("No updates found").failure()
        }

        if (
            (params == CheckFirmwareFlow.CALIBRATION_CHECK) &&
            versionImu.isImuValidForCalibration()
        ) {
            return FirmwareException("IMU is not valid for Tilt Calibration").failure()
        }

        // Each new-version slot is null unless that component is strictly behind and its installed
        // version is valid. For example, with ESP behind and IMU current, the entity carries the
        // latest ESP version string and a null IMU target. With ESP behind but its installed
        // version invalid and IMU current, both slots end up null even though the check above
        // passed.
        val powerSteerVersionEntity = PowerSteerVersionEntity(
            versionEsp.toString(),
            versionImu.toString(),
            if (espLastVersion > versionEsp && versionEsp.isValid())
                espLastVersion.toString()
            else null,
            if (imuLastVersion > versionImu && versionImu.isValid())
                imuLastVersion.toString()
            else null,
            firmwareActiveEcuEntity.ipAddress,
            firmwareActiveEcuEntity.serialNumber,
            DeviceType.POWERSTEER.typeName
        )
        return Result.success(powerSteerVersionEntity)
    }
}
