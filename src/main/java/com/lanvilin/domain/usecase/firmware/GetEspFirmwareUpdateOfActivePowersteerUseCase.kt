/*
 * Decides whether a receiver's ESP firmware has a newer version and, if so, describes it in an
 * EspFirmwareUpdateEntity. The device and a flag come in as a pair. The controller entity is taken
 * from the device, and then the remind-me-later preference or the receiver type can each end the
 * call with a failure Result. The latest ESP version known for the controller is compared with the
 * version installed on the receiver.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.DeviceType
import com.selrivel.model.FirmwareVersion

class GetEspFirmwareUpdateOfActivePowersteerUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<EspFirmwareUpdateEntity, Pair<DeviceEntity, Boolean>>() {
    override suspend fun run(params: Pair<DeviceEntity, Boolean>): Result<EspFirmwareUpdateEntity> {
        val firmwareActiveEcuEntity =
            params.first.provideControllerEntityToCheckFirmwareUpdate()
        // Checked before any version lookup, so a snoozed reminder skips the repository version
        // queries.
        if (!firmwareUpdateRepository.shouldCheckInPrefsRemindMeLaterUpdateFirmware()) {
            return FirmwareException("Returned by reminder").failure()
        }

        // Only SelriVel and DualKit receivers get a device type. Any other device ends here with a
        // failure.
        val type: String = when (params.first) {
            is DeviceEntity.Receiver.SelriVelReceiver -> DeviceType.POWERSTEER.toString()
            is DeviceEntity.Receiver.DualKitReceiver -> DeviceType.MOVING_ROVER.toString()
            else -> return FirmwareException("ECU is not supported").failure()
        }

        val espLastVersion: FirmwareVersion = firmwareUpdateRepository.getLastEspVersion(
            firmwareActiveEcuEntity
        )

        val versionEsp: FirmwareVersion =
            when (val receiver = params.first) {
                is DeviceEntity.Receiver -> firmwareUpdateRepository.getFmEspVersion(
                    receiver,
                    params.second
                )

                is DeviceEntity.AutoSteerEcu -> return FirmwareException("ECU is not supported").failure()
            }

        // An update exists only when the latest version is strictly above the installed one and
        // the installed one is valid; equal versions or an invalid installed version give null,
        // hence the failure below.
        val newVersionCodeEsp : String? =
            if (espLastVersion > versionEsp && versionEsp.isValid())
                espLastVersion.toString()
            else null

        return if (newVersionCodeEsp != null) {
            EspFirmwareUpdateEntity(
                type,
                firmwareActiveEcuEntity.serialNumber,
                firmwareActiveEcuEntity.ipAddress,
                versionEsp.toString(),
                newVersionCodeEsp
            ).success()
        } else FirmwareException("There is no new version of esp").failure()

    }

}
