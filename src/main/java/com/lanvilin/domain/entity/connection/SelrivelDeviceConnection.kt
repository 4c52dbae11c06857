/*
 * Models a device connection as one of three shapes, each pairing a device entity with its
 * steering controller state. The receiver-based shapes also record the network type, and the dual
 * kit adds actuator status.
 */
package com.lanvilin.domain.entity.connection

import com.lanvilin.domain.entity.device.DeviceEntity

sealed class SelrivelDeviceConnection(
        open val deviceEntity: DeviceEntity,
        open val steeringControllerState: SteeringControllerState
) {

    data class Receiver(
            override val deviceEntity: DeviceEntity.Receiver,
            override val steeringControllerState: SteeringControllerState,
            val networkType: NetworkType
    ) : SelrivelDeviceConnection(deviceEntity, steeringControllerState)

    data class Autosteer(
            override val deviceEntity: DeviceEntity.AutoSteerEcu,
            override val steeringControllerState: SteeringControllerState
    ) : SelrivelDeviceConnection(deviceEntity, steeringControllerState)

    /**
     * Like Receiver, this holds a Receiver entity rather than an AutoSteerEcu. A null
     * actuatorConnected is a third state besides true and false.
     */
    data class PowerSteerDualKit(
            override val deviceEntity: DeviceEntity.Receiver,
            override val steeringControllerState: SteeringControllerState,
            val networkType: NetworkType,
            val actuatorConnected: Boolean?
    ) : SelrivelDeviceConnection(deviceEntity, steeringControllerState)

}
