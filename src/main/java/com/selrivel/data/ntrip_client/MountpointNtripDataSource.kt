/*
 * Connects to one NTRIP mountpoint and reports its connection state as a Flow of MountpointStatus.
 * The same connection also supplies raw correction lines and accepts NMEA uplink.
 * checkCorrectionStream must run first, because it creates the NtripClient that getDataStream,
 * disconnect and sendNmea read from the shared field. Until then, those three do nothing, and
 * getDataStream completes empty. The status value is shared by all methods and replaced by copy on
 * each change.
 */
package com.selrivel.data.ntrip_client

import com.selrivel.data.model.MountpointStatus
import com.selrivel.data.model.NtripConnectionStatus
import com.selrivel.ntrip_client.NtripClient

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MountpointNtripDataSource(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    private var status: MountpointStatus = MountpointStatus()

    private var ntripClient: NtripClient? = null

    fun checkCorrectionStream(
        host: String,
        port: Int,
        mountpoint: String,
        login: String,
        password: String
    ): Flow<MountpointStatus> = callbackFlow {
        // Sent before the client exists, so collectors always see CONNECTING first.
        status = status.copy(connectionStatus = NtripConnectionStatus.CONNECTING)
        trySend(status)
        val client = NtripClient(host, port)
        // Kept in the field so the other methods reach this client; a later call replaces it.
        ntripClient = client
        client.setMountpoint(mountpoint)
        client.setCredentials(login, password)
        // Reading runs in a child coroutine so the producer can reach awaitClose; cancelling the
        // collector cancels this loop too.
        launch {
        var inputReader: BufferedReader? = null
        try {
            client.connectDataStream()
            status = status.copy(
                connectionStatus =
                    if (client.isConnected()) NtripConnectionStatus.CONNECTED
                    else NtripConnectionStatus.DISCONNECTED,
                isStreaming = false
            )
            trySend(status)
            if (client.isConnected()) {
                // tempByteCounter is the running byte total and tempCounter the previous total, so
                // isStreaming means the last line added bytes: totals 0 then 12 give true, while
                // an empty line keeping 12 gives false.
                var tempByteCounter = 0
                var tempCounter = 0
                val inputStream = InputStreamReader(client.getDataStream())
                inputReader = BufferedReader(inputStream)
                var line: String?
                while (inputReader.readLine().also { line = it } != null) {
                    // Lets cancellation stop the loop between lines.
                    yield()
                    val bytes = line?.toByteArray()?.size
                    tempByteCounter += bytes ?: 0
                    status = status.copy(
                        isStreaming = tempByteCounter > tempCounter
                    )
                    trySend(status)
                    tempCounter = tempByteCounter
                }
            }
        } catch (_: Exception) {
            status = status.copy(
                connectionStatus = NtripConnectionStatus.DISCONNECTED,
                isStreaming = false
            )
            trySend(status)
        }
        }
        // Runs when the collector cancels or the channel closes, dropping the stream.
        awaitClose {
            client.disconnectDataStream()
        }
    }.flowOn(ioDispatcher)

    fun getDataStream(): Flow<String> = flow {
        // Completes with no items if checkCorrectionStream was never called.
        val client = ntripClient ?: return@flow
        val inputStream = InputStreamReader(client.getDataStream())
        val inputReader = BufferedReader(inputStream)
        var line: String?
        while (inputReader.readLine().also { line = it } != null) {
            line?.let { emit(it) }
        }
    }

    fun disconnect() {
        // These updates are not sent to any collector here.
        status = status.copy(
            connectionStatus = NtripConnectionStatus.DISCONNECTING,
            isStreaming = false
        )
        ntripClient?.disconnectDataStream()
        status = status.copy(connectionStatus = NtripConnectionStatus.DISCONNECTED)
    }

    /**
     * An IOException from the client reaches the caller; with no client the call does nothing.
     */
    @Throws(IOException::class)
    fun sendNmea(nmea: String) {
        ntripClient?.sendNmea(nmea)
    }
}
