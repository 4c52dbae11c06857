/*
 * Finds devices by listening on a UDP multicast group and turning each JSON announcement into a
 * SelrivelDevice emitted through a flow. startScan builds a channelFlow that, if no scan is
 * running, stores its producer and launches a receive loop in the scanner's own IO scope. That
 * loop decodes each datagram, converts it using the sender's address and sends it into the flow.
 * stopScan clears the shared isScanning flag and closes the stored producer, which ends the flow.
 * A startScan call made while a scan is running launches nothing, and its flow only waits in
 * awaitClose.
 */
package com.selrivel.selrivel_sdk.data.scanner.udp

import com.selrivel.selrivel_sdk.data.scanner.Scanner
import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import com.selrivel.selrivel_sdk.data.scanner.dto.asExternalModel
import com.selrivel.selrivel_sdk.data.scanner.http.SelrivelScannerClient
import com.selrivel.model.SelrivelDevice
import java.io.IOException
import java.net.DatagramPacket
import java.net.Inet4Address
import java.net.MulticastSocket
import java.util.concurrent.CancellationException
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString

class UdpMulticastScanner : Scanner {

    private companion object {
        val LOGGER = Logger.getLogger(TAG)
        const val TAG = "Scanner_UDP_Multicast"
        const val MULTICAST_IP = "232.10.11.12"
        const val MULTICAST_PORT = 3333
        /**
         * Datagrams longer than 64 bytes are truncated on receive, so a longer announcement fails
         * to decode.
         */
        const val BUFFER_SIZE = 64

        /**
         * After 5000 ms with no data, receive throws a SocketTimeoutException, which is an
         * IOException. The outer catch then reopens the socket, so isScanning is rechecked at
         * least about every 5 s.
         */
        const val MULTICAST_TIMEOUT = 5 * 1000
    }

    private var producerScope: ProducerScope<SelrivelDevice>? = null
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val buffer = ByteArray(BUFFER_SIZE)
    private val multicastAddress = Inet4Address.getByName(MULTICAST_IP)
    /**
     * One packet and buffer are reused for every receive, so the payload is turned into a string
     * before the next receive overwrites it.
     */
    private val packet = DatagramPacket(buffer, buffer.size, multicastAddress, MULTICAST_PORT)
    private var multicastSocket: MulticastSocket? = null

    /**
     * startScan sets this flag and stopScan clears it. Both receive loops and takeWhile read it.
     */
    private var isScanning = false

    override fun startScan(): Flow<SelrivelDevice> =
        channelFlow {
            if (!isScanning) {
                LOGGER.info("Start Broadcast scanner")
                isScanning = true
                // This producer is kept so that stopScan can close this flow's channel.
                producerScope = this
                // The loop runs in the scanner's scope, not the flow's, so cancelling the
                // collector does not stop it. Only isScanning becoming false does.
                coroutineScope.launch {
                    while (isScanning) {
                        try {
                            // A fresh socket bound to port 3333 is opened on the first pass and
                            // again after each IOException.
                            val newSocket = MulticastSocket(MULTICAST_PORT)
                            multicastSocket = newSocket
                            newSocket.joinGroup(multicastAddress)
                            newSocket.soTimeout = MULTICAST_TIMEOUT
                            multicastSocket = newSocket

                            while (isScanning) {
                                multicastSocket?.receive(packet)

                                // Only packet.length bytes are decoded, using the platform default
                                // charset.
                                val receivedString = String(packet.data, packet.offset, packet.length)
                                LOGGER.info("received data: $receivedString ip:${packet.address.hostAddress}")

                                // Cancellation is rethrown, any other parsing error becomes a failure
                                val parsed = try {
                                    Result.success(
                                        SelrivelScannerClient.deviceScannerJson
                                            .decodeFromString<ScanDeviceDto>(receivedString)
                                    )
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                    Result.failure(e)
                                }

                                parsed
                                    .onSuccess { data ->
                                        packet.address.hostAddress?.let {
                                            // asExternalModel may throw for a device it cannot
                                            // map, and that device is logged and skipped. trySend
                                            // does not suspend, and its result is ignored.
                                            runCatching {
                                                data.asExternalModel(it)
                                            }
                                                .onSuccess { data ->
                                                    trySend(data)
                                                }
                                                .onFailure { fail ->
                                                    LOGGER.warning("unknown device: ${fail.message}")
                                                }
                                        }
                                    }
                                    .onFailure {
                                        LOGGER.warning("error received data: $receivedString\n${it.message}")
                                    }
                            }

                        } catch (e: IOException) {
                            // On any IOException, including the timeout, the socket is closed. The
                            // loop pauses 100 ms before rechecking the flag and reopening.
                            LOGGER.warning("Multicast IOException: ${e.message}")
                            multicastSocket?.close()
                            delay(100)
                        }
                    }
                    // The last socket is closed once the flag is false.
                    multicastSocket?.close()
                }
            }
            // The flow stays open until stopScan closes the producer or the collector cancels.
            awaitClose()
        }
            .takeWhile {
                // The flow ends at the first device that arrives after the flag turns false.
                isScanning
            }
            .onEach {
                LOGGER.info("device:${it.deviceId}, ip:${it.deviceIp}, type:${it.type.typeName}")
            }
            .onCompletion {
                LOGGER.info("result: Multicast search is over")
            }

    override fun stopScan() {
        isScanning = false
        multicastSocket?.let {
            if (it.isConnected) it.leaveGroup(multicastAddress)
        }
        // Closing the channel lets awaitClose return, so the flow from the first startScan
        // completes.
        producerScope?.close()
        producerScope = null
    }
}
