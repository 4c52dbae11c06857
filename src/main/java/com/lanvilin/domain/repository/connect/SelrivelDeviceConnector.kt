/*
 * Connects to one kind of device, disconnects from it, and streams its connection state and
 * steering controller state.
 */
package com.lanvilin.domain.repository.connect

import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import kotlinx.coroutines.flow.Flow

interface SelrivelDeviceConnector<T : DeviceEntity> {
    /**
     * By default a failed connection is retried and one attempt is made; force has no default and
     * must always be given.
     */
    fun connect(deviceEntity: T, force: Boolean, reconnectOnError: Boolean = true, attempts: Int = 1)
    fun disconnect()
    fun observeConnectionState(): Flow<ConnectionStateEntity>
    fun observeSteeringControllerState(): Flow<SteeringControllerState>
}
