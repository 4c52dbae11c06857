/*
 * Finds devices on the local network by broadcasting a fixed UTF-8 handshake over UDP every second
 * and turning the JSON replies into SelrivelDevice values. When no scan is running, startScan
 * stores the flow's producer scope and launches a sender loop in a private IO scope. That loop
 * opens the shared socket, starts receiveAnswerFlow on the same socket, and keeps resending the
 * handshake. The receiver pushes decoded devices into the stored producer scope. stopScan clears
 * isScanning, which ends both loops and the flow's takeWhile, and closes that scope.
 */
package com.selrivel.selrivel_sdk.data.scanner.udp

import com.selrivel.selrivel_sdk.data.scanner.Scanner
import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import com.selrivel.selrivel_sdk.data.scanner.dto.asExternalModel
import com.selrivel.selrivel_sdk.data.scanner.http.SelrivelScannerClient
import com.selrivel.model.SelrivelDevice
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CancellationException
import java.util.logging.Logger
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile

public class UdpBroadcastScanner(
    broadcastIp: String = BROADCAST_IP
) : Scanner {

    /**
     * The one stop signal. The sender loop, the receive loop and takeWhile all read it from
     * different coroutines.
     */
    private var isScanning = false
    private var producerScope: ProducerScope<SelrivelDevice>? = null
    private var socket: DatagramSocket? = null

    /**
     * This scope is not tied to the flow's collector, so the sender loop ends only when isScanning
     * turns false. With SupervisorJob, a failed child does not cancel the scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    private val broadcastAddress: InetAddress = InetAddress.getByName(broadcastIp)
    /**
     * The length is a character count. It matches the byte count only because the handshake text
     * is ASCII.
     */
    private val sendPacket: DatagramPacket = DatagramPacket(
        /* buf = */ HANDSHAKE.toByteArray(Charsets.UTF_8),
        /* length = */ HANDSHAKE.length,
        /* address = */ broadcastAddress,
        /* port = */ BROADCAST_PORT
    )

    public override fun startScan(): Flow<SelrivelDevice> = channelFlow {
        // A second call during a scan returns a flow that emits nothing. producerScope still
        // points to the first flow, and this one only awaits close.
        if (!isScanning) {
            LOGGER.info("Start Broadcast scanner")
            isScanning = true
            producerScope = this
            coroutineScope.launch {
                // Resend the handshake periodically; on error wait briefly and reopen the socket
                var receiveJob: Job? = null
                while (true) {
                    if (!isScanning) {
                        socket?.close()
                        break
                    }

                    try {
                        // Reopens the socket after an error has closed it. The receive loop reads
                        // the same field, so it picks up the new socket.
                        if (socket == null || socket!!.isClosed) {
                            socket = DatagramSocket().apply {
                                broadcast = true
                                soTimeout = BROADCAST_TIMEOUT
                            }
                        }
                        // Starts a new receiver only when none is active, so one receiver runs at
                        // a time.
                        if (receiveJob?.isActive != true) {
                            receiveJob = launch {
                                receiveAnswerFlow(this@channelFlow)
                            }
                        }
                        // This loop ends normally only after stopScan. A send error goes to the
                        // catch, which waits 100 ms before the outer loop retries.
                        while (isScanning) {
                            socket?.send(sendPacket)
                            LOGGER.info("Broadcast packet sent to: " + broadcastAddress.hostAddress)
                            delay(SCANNER_INTERVAL)
                        }
                    } catch (e: Exception) {
                        LOGGER.warning("Broadcast exception: ${e.message}")
                        delay(100)
                    }
                }
            }
        }
        // Keeps the flow open until stopScan closes the channel or the collector cancels.
        awaitClose()
    }
        .takeWhile { isScanning }
        .onEach { device -> LOGGER.info("device:${device.deviceId}, ip:${device.deviceIp}, type:${device.type.typeName}") }
        .onCompletion { LOGGER.info("result: Broadcast search is over") }

    public override fun stopScan() {
        isScanning = false
        // Closing the channel ends awaitClose and so completes collection.
        producerScope?.close()
        producerScope = null
    }

    private fun receiveAnswerFlow(flow: ProducerScope<SelrivelDevice>) {
        val input = ByteArray(BUFFER_SIZE)
        // The buffer and packet are reused for every reply, and datagrams longer than 128 bytes
        // are cut off.
        val inputPacket = DatagramPacket(input, input.size)

        // receive blocks for at most BROADCAST_TIMEOUT ms before it throws. The catch below turns
        // that into a recheck of isScanning at least every 5 s.
        while (isScanning) {
            try {
                socket?.receive(inputPacket)
                val receivedString = String(
                    /* bytes = */ inputPacket.data,
                    /* offset = */ 0,
                    /* length = */ inputPacket.length,
                    /* charset = */ Charsets.UTF_8
                ).trim()

                LOGGER.info("received data: $receivedString ip:${inputPacket.address.hostAddress}")

                // A bad payload becomes a failure and is logged below. Cancellation is rethrown
                // instead.
                val decoded: Result<ScanDeviceDto> = try {
                    Result.success(
                        SelrivelScannerClient.deviceScannerJson.decodeFromString<ScanDeviceDto>(receivedString)
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }

                decoded.onSuccess { deviceDto ->
                    inputPacket.address.hostAddress?.let { deviceIp ->
                        runCatching {
                            // Conversion can throw, and that case is logged as an unknown device.
                            // trySend never suspends, and it drops the device if the channel is
                            // closed.
                            deviceDto.asExternalModel(deviceIp)
                        }
                            .onSuccess { device ->
                                flow.trySend(device)
                            }
                            .onFailure {
                                LOGGER.warning("unknown device: ${it.message}")
                            }
                    }
                }.onFailure {
                    LOGGER.warning("error received data: $receivedString\n${it.message}")
                }
            } catch (e: Exception) {
                // Timeouts and errors from a closed socket land here. The loop keeps going while
                // isScanning is true.
                LOGGER.warning("stop message receiving")
            }
        }
    }

    companion object {
        private const val TAG = "Scanner_UDP_Broadcast"
        private val LOGGER = Logger.getLogger(TAG)

        private const val BROADCAST_PORT = 3334
        private const val BROADCAST_IP = "255.255.255.255"
        /**
         * Socket read timeout in milliseconds. SCANNER_INTERVAL below is the resend delay, also in
         * milliseconds.
         */
        private const val BROADCAST_TIMEOUT = 5000
        private const val SCANNER_INTERVAL =  1000L

        private const val BUFFER_SIZE = 128

        private const val HANDSHAKE = "May the SelriVel be with you!"
    }
}
