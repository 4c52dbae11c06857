/*
 * NmeaReceiver opens a TCP socket to the device on the NMEA port, starts a Heartbeat on that
 * socket's streams, and passes the input stream to a SentenceReader. The reader's callbacks push
 * raw lines and parsed sentences into two state flows and an optional logger. Every state change
 * is stored in _state and reported through the connectionState callback. internalStop tears down
 * the heartbeat, the reader and the socket for both stop paths. isShouldBeRunning decides whether
 * failures reach throwableListener.
 */
package com.selrivel.selrivel_sdk.engine

import com.selrivel.selrivel_sdk.heartbeat.Heartbeat
import com.selrivel.nmea_parser.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.event.SentenceListener
import com.selrivel.nmea_parser.nmea.io.SentenceReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import java.io.InputStream
import java.net.Socket
import java.util.logging.Logger

internal class NmeaReceiver(
    var deviceAddress: String,
    private val clientInfo: String,
    private val readerReady: (sentenceReader: SentenceReader) -> Unit,
    private val connectionState: (state: ConnectionState) -> Unit,
    private val throwableListener: (throwable: Throwable) -> Unit,
) {


    companion object {
        private const val TAG = "NMEA_Receiver"
        private val LOGGER = Logger.getLogger(TAG)

        private const val NMEA_PORT = 5555
        private const val RECEIVE_BUFFER_SIZE = 8192
        private const val SOCKET_TIMEOUT = 3000
    }

    private var nmeaSocket: Socket? = null
    private var nmeaLogger: com.selrivel.Logger? = null
    private var isShouldBeRunning = false

    /**
     * A StateFlow keeps only the latest value and skips a value equal to the current one, so a
     * repeated identical line is emitted once; filterNotNull hides the initial null.
     */
    private val _nmeaEventFlow = MutableStateFlow<String?>(null)
    val nmeaEventFlow: Flow<String> = _nmeaEventFlow.filterNotNull()

    private val _nmeaSentenceFlow = MutableStateFlow<SentenceEvent?>(null)
    /**
     * This getter builds a new filtered flow on each access, unlike nmeaEventFlow, which is built
     * once.
     */
    val nmeaSentenceFlow: Flow<SentenceEvent>
        get() = _nmeaSentenceFlow.filterNotNull()

    private var sentenceReader: SentenceReader? = null
    private var heartbeat: Heartbeat? = null

    private val sentenceListener = object : SentenceListener {
        override fun readingPaused() {}

        override fun readingStarted() {}

        override fun readingStopped() {}

        // Each parsed sentence also overwrites the raw-line flow with its re-serialized text,
        // alongside what the data listener writes there.
        override fun sentenceRead(event: SentenceEvent) {
            _nmeaSentenceFlow.value = event
            val value = event.sentence.toSentence()
            _nmeaEventFlow.value = value
            nmeaLogger?.logEvent(value)
        }
    }

    private var _state: ConnectionState = ConnectionState.IDLE
    val state: ConnectionState
        get() = _state

    private fun setState(value: ConnectionState) {
        _state = value
        connectionState(value)
        LOGGER.info("ConnectionState: $value")
    }

    suspend fun startNmea(isReconnect: Boolean = false): Boolean {
        LOGGER.info("startNmea, isReconnect: $isReconnect")

        // A call made while already connecting returns false and one made while connected returns
        // true, both without touching the socket; any other state starts a new connection attempt.
        when (state) {
            ConnectionState.CONNECTING -> return false
            ConnectionState.CONNECTED -> return true
            else -> {
                setState(if (isReconnect) ConnectionState.RECONNECTING else ConnectionState.CONNECTING)
                isShouldBeRunning = true
            }
        }

        return try {
            LOGGER.info("Create socket")
            // The constructor blocks until the connection is made or fails; soTimeout only limits
            // later reads.
            val socket = Socket(deviceAddress, NMEA_PORT).also {
                LOGGER.info("Socket created")
                it.soTimeout = SOCKET_TIMEOUT
                it.receiveBufferSize = RECEIVE_BUFFER_SIZE
            }
            nmeaSocket = socket
            setState(ConnectionState.CONNECTED)
            heartbeat = Heartbeat(socket.getInputStream(), socket.getOutputStream(), clientInfo).also { it.start() }
            crateReader(socket.getInputStream())
            true
        } catch (se: Exception) {
            // During a reconnect the state stays RECONNECTING after a failure, rather than
            // dropping to DISCONNECTED.
            if (state != ConnectionState.RECONNECTING) {
                setState(ConnectionState.DISCONNECTED)
            }
            // Once stopNmea has cleared the flag, a failure is only logged and not reported.
            if (isShouldBeRunning) {
                throwableListener(se)
            }

            LOGGER.warning("SocketException $se")
            false
        }
    }

    /**
     * Close socket and sent DISCONNECTED state
     */
    fun stopNmea() {
        LOGGER.info("stopNmea")
        setState(ConnectionState.DISCONNECTING)
        // The flag is cleared before teardown, so errors the reader raises while closing are not
        // passed to throwableListener.
        isShouldBeRunning = false
        internalStop(false)
        setState(ConnectionState.DISCONNECTED)
    }

    /**
     * Close socket
     * @param isReconnect - true then should sent RECONNECTING state
     */
    internal fun internalStop(isReconnect: Boolean) {
        LOGGER.info("internalStop")
        if (isReconnect) {
            setState(ConnectionState.RECONNECTING)
        }

        heartbeat?.stop()
        heartbeat = null

        sentenceReader?.apply {
            setDataListener(null)
            removeSentenceListener(sentenceListener)
            setExceptionListener(null)
            stop()
        }
        sentenceReader = null

        nmeaSocket?.let {
            // Close is skipped if either direction is already shut down, but the reference is
            // dropped in every case.
            if (!it.isClosed && !it.isInputShutdown && !it.isOutputShutdown) {
                try {
                    it.close()
                } catch (ex: Exception) {
                    LOGGER.warning("Try close socket $ex")
                }

            }
        }
        nmeaSocket = null
    }

    fun setNmeaLogger(nmeaLogger: com.selrivel.Logger) {
        this.nmeaLogger = nmeaLogger
    }

    private fun crateReader(inputStream: InputStream) {
        val sentenceReader = SentenceReader(inputStream)

        sentenceReader.setDataListener {
            _nmeaEventFlow.value = it
            nmeaLogger?.logEvent(it)
        }

        sentenceReader.addSentenceListener(sentenceListener)

        sentenceReader.setExceptionListener {
            if (isShouldBeRunning) {
                throwableListener(it)
            }
            LOGGER.warning("SentenceReaderListener $it")
        }

        sentenceReader.start()

        this.sentenceReader = sentenceReader
        // The reader is handed out only after it has started and is stored, so internalStop can
        // reach it.
        readerReady(sentenceReader)
    }
}
