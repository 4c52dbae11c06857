/*
 * Decides whether to offer an ESP update for the power steer. It compares the latest ESP version
 * available for the controller with the version installed on the receiver. It then builds a
 * PowerSteerVersionEntity from both versions and the controller's IP, serial number and type, or
 * fails with "No updates found".
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.firmware.isEspValidForCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.DeviceType

class CheckEspVersionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<PowerSteerVersionEntity, Unit>() {

    override suspend fun run(params: Unit): Result<PowerSteerVersionEntity> {
        val powerSteer = selrivelDevicesRepository.provideControllerEntityToCheckFirmwareUpdate()
        val receiverDevice = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        val espLastVersion = firmwareUpdateRepository.getLastEspVersion(powerSteer)
        val versionEsp = firmwareUpdateRepository.getFmEspVersion(receiverDevice)

        // compareTo greater than zero means the latest version is newer than the installed one. An
        // equal or older latest version falls through to the outer failure.
        return if (espLastVersion.compareTo(versionEsp) > 0) {
            // An update is offered only when the installed version is valid and does not already
            // pass isEspValidForCalibration. Otherwise the inner failure is returned, with the
            // same message as the outer one.
            if (versionEsp.isValid() && versionEsp.isEspValidForCalibration().not()) {
                Result.success(
                    PowerSteerVersionEntity(
                        currentVersionCodeEsp = versionEsp.toString(),
                        newVersionCodeEsp = espLastVersion.toString(),
                        deviceIp = powerSteer.ipAddress,
                        deviceId = powerSteer.serialNumber,
                        deviceType = DeviceType.POWERSTEER.typeName
                    )
                )
            } else {
                Result.failure(NullPointerException("No updates found"))
            }
        } else {
            Result.failure(NullPointerException("No updates found"))
        }
    }

}
