/*
 * Decides whether the connected receiver supports roof installation. Dual-kit receivers pass at
 * once. For other receivers, the ESP and IMU firmware versions are read first. Then the IMU module
 * type is requested through the tilt repository. An FB module adds type-A checks on both versions
 * to the general ESP roof check.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.isImuTypeAEspValidForRoofInstallation
import com.lanvilin.domain.entity.firmware.isImuTypeAImuValidForRoofInstallation
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidRoofInstallation
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.ImuType

class CheckRoofInstallationAvailabilityUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val tiltRepositoryProvider: TiltRepositoryProvider
): UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        val receiver = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        // Dual-kit receivers are always available for roof installation
        if (receiver is DeviceEntity.Receiver.DualKitReceiver) return success(true)
        // Both versions are read before the IMU type is known, with runParseNewVersion set to
        // false.
        val esp = firmwareUpdateRepository.getFmEspVersion(receiver, runParseNewVersion = false)
        val imu = firmwareUpdateRepository.getFmImuVersion(receiver, runParseNewVersion = false)
        // A missing tilt repository or a failed IMU type request means the device is not reachable
        return tiltRepositoryProvider.getTiltRepository()?.getImuModuleType()?.getOrNull()?.let { imuType ->
            val isValidImuType = when(imuType) {
                // Only FB requires the type-A roof checks on ESP and IMU; any other module type
                // leaves this true, so the ESP checks alone decide.
                ImuType.FB -> {
                    esp.isValid() && esp.isImuTypeAEspValidForRoofInstallation() &&
                            imu.isValid() && imu.isImuTypeAImuValidForRoofInstallation()
                }
                else -> true
            }
            // A version that fails its checks gives success(false), not a failure; failure is kept
            // for an unreachable device.
            success(esp.isValid() && esp.isValidRoofInstallation() && isValidImuType)
        } ?: failure(IllegalStateException("There is no connection to ASB"))
    }
}
