package com.selrivel.selrivel_sdk.engine

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Logger

internal class CanLogReceiver(var deviceAddress: String) {

    companion object {
        private const val TAG = "CAN_LOG_Receiver"
        private val LOGGER = Logger.getLogger(TAG)
        private const val CAN_LOG_PORT = 5554
        private const val RECEIVE_BUFFER_SIZE = 8192
        /**
         * Read timeout in milliseconds; it is set after the constructor has connected, so it does
         * not limit the connect.
         */
        private const val SOCKET_TIMEOUT = 3000
    }

    private var canSocket: Socket? = null
    private var canLogger: com.selrivel.Logger? = null

    /**
     * Blocks the calling thread in receiveMessages until stopCanListener runs elsewhere or the
     * stream ends, and only then returns true; a failed read returns false.
     */
    fun startCanListener(): Boolean {
        LOGGER.info("startCanListener")
        return try {
            LOGGER.info("Create socket")
            val socket = Socket(deviceAddress, CAN_LOG_PORT).also {
                it.soTimeout = SOCKET_TIMEOUT
                it.receiveBufferSize = RECEIVE_BUFFER_SIZE
            }
            canSocket = socket
            LOGGER.info("Socket created")
            receiveMessages(socket.getInputStream())
            stopCanListener()
            true
        } catch (se: Exception) {
            LOGGER.warning("SocketException $se")
            // Closes any socket opened before the failure and clears the field, so the next start
            // begins from scratch.
            stopCanListener()
            false
        }
    }

    fun stopCanListener() {
        LOGGER.info("stopCanListener")
        canSocket?.let {
            try {
                if (!it.isClosed) {
                    it.close()
                    LOGGER.info("Socket closed")
                }
            } catch (ex: Exception) {
                LOGGER.warning("Try close socket $ex")
            }
        }
        // Cleared even when close threw; this null is what ends the receive loop.
        canSocket = null
    }

    fun setCanLogger(canLogger: com.selrivel.Logger) {
        this.canLogger = canLogger
    }

    private fun receiveMessages(inputStream: InputStream) {
        try {
            val br = BufferedReader(InputStreamReader(inputStream))
            // Reads until the socket is released by stopCanListener or the stream ends
            while (canSocket?.isConnected == true) {
                // readLine waits at most the read timeout, so the loop can notice canSocket being
                // cleared between lines.
                val line = try {
                    br.readLine()
                } catch (te: SocketTimeoutException) {
                    continue
                } ?: break
                canLogger?.logEvent(line)
            }
        } catch (e: Exception) {
            LOGGER.warning("can't receive messages $e")
            // A close by stopCanListener ends the read this way; any other failure is passed on.
            if (canSocket != null) throw e
        }
    }
}
