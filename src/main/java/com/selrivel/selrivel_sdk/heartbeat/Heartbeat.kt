/*
 * Sends a hello line carrying the client info, then waits up to one second for the peer to answer
 * with a JSON line describing the device. Only if that line parses does start set the shared
 * running flag and launch a coroutine on the IO scope that writes a seven-byte frame with a
 * running counter once per second. The flag is read by the loop both before and after each delay.
 * The frame buffer and counter are reused by every beat.
 */
package com.selrivel.selrivel_sdk.heartbeat

import com.selrivel.selrivel_sdk.heartbeat.dto.DeviceDto
import com.selrivel.selrivel_sdk.utils.toHex
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json

class Heartbeat(private val inputStream: InputStream, private val outputStream: OutputStream, private val clientInfo: String) {
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)
    /**
     * Incremented after every attempt, even a failed write, so successive frames carry consecutive
     * numbers.
     */
    private var counter = 0
    private var isRunning = false

    // Layout: "HB", 4 counter bytes (little-endian), "."
    private val heartbeatMessage: ByteArray = ByteArray(NUMBER_OF_BYTES).also { buffer ->
        val startMessage = "HB".toByteArray(CHARSET)
        val endMessage = ".".toByteArray(CHARSET)
        // Writes "HB" into bytes 0 and 1; bytes 2 to 5 stay zero until beat fills in the counter.
        var pos = 0
        for (e in startMessage) buffer[pos++] = e
        // Places "." in the last byte, index 6.
        for (e in endMessage) buffer[NUMBER_OF_BYTES - 1] = e
    }

    suspend fun start() {
        // If the hello exchange fails, no loop is launched and isRunning stays false.
        if (isSupportHeartbeat()) {
            isRunning = true
            LOGGER.info("start heartbeat")
            scope.launch {
                while (isRunning) {
                    delay(HEARTBEAT_PERIOD)
                    // Checked again after the delay so that a stop during the wait suppresses the
                    // pending beat.
                    if (isRunning) {
                        beat()
                    }
                }
            }
        }
    }

    fun stop() {
        isRunning = false
        LOGGER.info("stop heartbeat")
    }

    private suspend fun isSupportHeartbeat(): Boolean {
        val message = "User-Agent: $clientInfo"
        message.toByteArray(CHARSET).also { bytes ->
            try {
                // A failed write is only logged; the answer is still awaited and then times out or
                // fails to parse.
                outputStream.write(bytes)
                outputStream.flush()
                LOGGER.info("send hello: \"$message\", bytes: ${bytes.toHex()}")
            } catch (exception: Exception) {
                LOGGER.warning("can't send hello message $exception")
            }
        }

        return coroutineScope {
            receiveHelloAnswer()
        }.also {
            LOGGER.info("is heartbeat available: $it")
        }
    }

    private suspend fun receiveHelloAnswer(): Boolean {
        return try {
            BufferedReader(InputStreamReader(DataInputStream(inputStream))).run {
                // With no line within ANSWER_TIMEOUT, withTimeout throws, which the catch below
                // turns into false.
                withTimeout(ANSWER_TIMEOUT) {
                    val softwareVersion = scope.async { readLine() }.await().also {
                        LOGGER.info("first line: $it")
                    }
                    // A null line at end of stream makes the non-null assertion throw, so the
                    // result is also false.
                    Json.decodeFromString<DeviceDto>(softwareVersion!!).also {
                        LOGGER.info("serial number:${it.serialNumber}, nmea version:${it.version.nmea}")
                    }
                    true
                }
            }
        } catch (exception: Exception) {
            LOGGER.warning("can't receive hello answer $exception")
            false
        }
    }

    private fun beat() {
        // Little-endian split, for example counter 258 gives bytes 2 to 5 as 0x02, 0x01, 0x00,
        // 0x00.
        heartbeatMessage[2] = (counter and 0xFF).toByte()
        heartbeatMessage[3] = ((counter shr 8) and 0xFF).toByte()
        heartbeatMessage[4] = ((counter shr 16) and 0xFF).toByte()
        heartbeatMessage[5] = ((counter shr 24) and 0xFF).toByte()
        try {
            outputStream.write(heartbeatMessage).also {
                outputStream.flush()
                LOGGER.info("beat: $counter, bytes: ${heartbeatMessage.toHex()}")
            }
        } catch (exception: Exception) {
            LOGGER.warning("can't send heartbeat \"$counter\" $exception")
        } finally {
            counter++
        }
    }

    companion object {
        private const val TAG = "HeartBeat"
        private val LOGGER = Logger.getLogger(TAG)
        private val ANSWER_TIMEOUT = 1.toDuration(DurationUnit.SECONDS)
        private val HEARTBEAT_PERIOD = 1.toDuration(DurationUnit.SECONDS)
        private val CHARSET = StandardCharsets.UTF_8
        private const val NUMBER_OF_BYTES = 7
    }
}
