/*
 * Opens a TCP socket to an address and port, exposes its streams, and tracks connection state.
 * connect must succeed before the stream getters return anything. disconnect closes the socket and
 * always ends in DISCONNECTED.
 */
package com.alvorix.lanvilin.device.connection

import mobi.lanvilin.device.exception.DeviceException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket

@Deprecated("Use SelrivelDeviceConnection")
class SocketConnection(name: String, private var ipAddress: String, private var port: Int) :
    AbstractConnection(name) {

    private var socket: Socket? = null
    private val receiveBufferSize = 8512

    override fun connect() {
        setState(ConnectionState.CONNECTING)

        try {
            val controlAddress = InetAddress.getByName(ipAddress)
            socket = Socket(controlAddress, port)

            socket?.receiveBufferSize = receiveBufferSize

            socket?.let {
                // Reads block for at most 10000 ms (10 seconds) before timing out.
                it.soTimeout = 10000
                setState(ConnectionState.CONNECTED)
            }

        } catch (e: Exception) {
            // Any lookup or socket failure lands here as a DeviceException, and the state stays
            // CONNECTING.
            throw DeviceException(e.message, e, DeviceException.DeviceError.BAD_CONFIGURATION)
        }
    }

    override fun disconnect() {
        setState(ConnectionState.DISCONNECTING)
        try {
            // The isClosed check makes a second disconnect skip the shutdown calls.
            if (socket != null && !(socket!!.isClosed)) {
                socket!!.shutdownInput()
                socket!!.shutdownOutput()
                socket!!.close()
            }
        } finally {
            // The finally block sets DISCONNECTED even if a shutdown or close call throws.
            setState(ConnectionState.DISCONNECTED)
        }
    }

    /**
     * Returns null until connect has created the socket.
     */
    override fun getInputStream(): InputStream? = socket?.getInputStream()

    override fun getOutputStream(): OutputStream? = socket?.getOutputStream()
}
