/*
 * Disconnects the given device through the connector for its kind and then resets the devices
 * repository. It reports the amount returned by the reset as a Complete. The disconnect always
 * runs before the reset.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.usecase.base.UseCase

class DisconnectDeviceUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val asbDeviceConnector: AsbReceiverConnector,
    private val ecuDeviceConnection: EcuDeviceConnector,
) : UseCase<Complete, DeviceEntity>() {

    override suspend fun run(params: DeviceEntity): Result<Complete> {
        // Receivers go to the receiver connector and auto-steer ECUs go to the ECU connector. The
        // when has no other branch.
        when (params) {
            is DeviceEntity.Receiver -> asbDeviceConnector.disconnect()
            is DeviceEntity.AutoSteerEcu -> ecuDeviceConnection.disconnect()
        }
        // The reset returns an amount of updated entries, and asComplete turns that amount into
        // the Complete result.
        val updatedAmount = asbDevicesRepository.reset()
        return success(result = updatedAmount.asComplete())
    }
}
