/*
 * Extension helpers that pick, from the repository's active device, the entity whose firmware gets
 * checked: either the receiver itself or its controller. AutoSteerEcu devices are rejected with
 * IllegalArgumentException.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository

suspend fun SelrivelDevicesRepository.provideControllerEntityToCheckFirmwareUpdate(): ControllerEntity {
   return getActiveDevice().provideControllerEntityToCheckFirmwareUpdate()
}

fun DeviceEntity.provideControllerEntityToCheckFirmwareUpdate(): ControllerEntity {
    // The when has no else branch, so a new DeviceEntity subtype fails to compile here until it is
    // mapped. A DualKitReceiver yields its moving rover controller.
    return when(this){
        is DeviceEntity.AutoSteerEcu ->  throw IllegalArgumentException("$this not supported ")
        is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController
        is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity
    }
}
suspend fun SelrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate() : DeviceEntity.Receiver {
    return when (val device = getActiveDevice()) {
        is DeviceEntity.AutoSteerEcu -> throw IllegalArgumentException("$device not supported ")
        is DeviceEntity.Receiver -> device
    }

}
