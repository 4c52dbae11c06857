/*
 * Connects a receiver through an AsbReceiverConnector and reports progress via AbstractConnection
 * state. connect blocks the calling thread until the connector's state flow settles, then mirrors
 * the result. No byte streams are exposed.
 */
package com.alvorix.lanvilin.device.connection

import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class SelrivelDeviceConnection(
    name: String, val deviceEntity: DeviceEntity.Receiver,
    val asbDeviceConnector: AsbReceiverConnector
) : AbstractConnection(name) {

    /**
     * Both stream getters return null, so callers reading or writing streams get nothing from this
     * connection.
     */
    override fun getInputStream(): InputStream? = null

    override fun getOutputStream(): OutputStream? = null

    override fun connect() {
        setState(ConnectionState.CONNECTING)
        asbDeviceConnector.connect(deviceEntity, false, true)
        // Block until the receiver reaches a final connection state
        runBlocking {
            // first waits for a matching emission, so if the flow never reports CONNECTED or
            // DISCONNECTED, the calling thread stays blocked.
            asbDeviceConnector.observeConnectionState().first {
                it == ConnectionStateEntity.CONNECTED || it == ConnectionStateEntity.DISCONNECTED
            }.also {
                setState(it.toInternalConnectionState())
            }
        }
    }

    /**
     * Only the local state changes; the connector is not asked to disconnect.
     */
    override fun disconnect() {
        setState(ConnectionState.DISCONNECTED)
    }

    /**
     * IDLE and RECONNECTING fold into CONNECTING, but connect only passes CONNECTED or
     * DISCONNECTED here.
     */
    private fun ConnectionStateEntity.toInternalConnectionState(): ConnectionState {
        return when (this) {
            ConnectionStateEntity.IDLE,
            ConnectionStateEntity.CONNECTING -> ConnectionState.CONNECTING
            ConnectionStateEntity.DISCONNECTING -> ConnectionState.DISCONNECTING
            ConnectionStateEntity.DISCONNECTED -> ConnectionState.DISCONNECTED
            ConnectionStateEntity.CONNECTED -> ConnectionState.CONNECTED
            ConnectionStateEntity.RECONNECTING -> ConnectionState.CONNECTING
        }
    }
}
