/*
 * Looks up the active device in the devices repository and disconnects it through the connector
 * for its kind, ECU or receiver. It then hands that same device back to the caller.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.usecase.base.UseCase

class CloseActiveConnectionUseCase(
    private val asbDeviceConnector: AsbReceiverConnector,
    private val ecuDeviceConnector: EcuDeviceConnector,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : UseCase<DeviceEntity, Unit>() {

    override suspend fun run(params: Unit): Result<DeviceEntity> {
        val device: DeviceEntity = selrivelDevicesRepository.getActiveDevice()
        // This when covers both device kinds and only picks which connector's disconnect runs. The
        // stored device record is not changed here.
        when (device) {
            is DeviceEntity.AutoSteerEcu -> ecuDeviceConnector.disconnect()
            is DeviceEntity.Receiver -> asbDeviceConnector.disconnect()
        }
        // The returned device is the one read before disconnecting.
        return success(result = device)
    }
}
