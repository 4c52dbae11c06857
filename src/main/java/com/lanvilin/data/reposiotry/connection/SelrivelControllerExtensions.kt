package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.selrivel_sdk.engine.ConnectionState

/**
 * DISCONNECTING already counts as disconnected.
 */
fun ConnectionState.toDomain(): ConnectionStateEntity = when (this) {
    ConnectionState.IDLE -> ConnectionStateEntity.IDLE
    ConnectionState.CONNECTING -> ConnectionStateEntity.CONNECTING
    ConnectionState.CONNECTED -> ConnectionStateEntity.CONNECTED
    ConnectionState.RECONNECTING -> ConnectionStateEntity.RECONNECTING
    ConnectionState.DISCONNECTING,
    ConnectionState.DISCONNECTED -> ConnectionStateEntity.DISCONNECTED
}

/**
 * The service's controller for this serial number, created for the controller's address and type
 * when the service has none yet.
 */
fun SelrivelControllerService.getOrCreateController(controllerEntity: ControllerEntity): SelrivelController =
    addDevice(
        controllerEntity.ipAddress,
        controllerEntity.serialNumber,
        controllerEntity.providerType.toDeviceType(),
    )

/**
 * Reconnects to the entity's address when the controller points elsewhere; otherwise connects,
 * unless a connection is already up or being made.
 */
fun SelrivelController.connectOrReconnect(controllerEntity: ControllerEntity) {
    val deviceType = controllerEntity.providerType.toDeviceType()
    if (deviceIp != controllerEntity.ipAddress || deviceId != controllerEntity.serialNumber || this.deviceType != deviceType) {
        reconnect(controllerEntity.ipAddress, controllerEntity.serialNumber, deviceType)
    } else if (state.value == ConnectionState.IDLE || state.value == ConnectionState.DISCONNECTED || state.value == ConnectionState.DISCONNECTING) {
        connect()
    }
}
