/*
 * Appends timestamped lines to one file through a background coroutine, with one shared instance
 * per file path. getInstance creates missing folders and the file, builds the logger and starts
 * its writer loop. log only enqueues; the loop drains the queue, prefixes each message with the
 * current time and appends it to a large buffered writer. Buffered text reaches the file on a
 * periodic flush inside the loop, on flushSync, or when release closes the writer and evicts the
 * instance so a later getInstance opens a fresh one.
 */
package com.lanvilin.nmealogger.logger

import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Thread-safe, queue-based file logger with periodic flushing.
 *
 * Features:
 * - Singleton per file path.
 * - Queue polling with a short delay while the queue is empty.
 * - Synchronized flush for data durability.
 */

class NmeaFileLogger private constructor(
    private val logFile: File
) : NmeaLogger {

    companion object {
        private const val TAG = "NmeaFileLogger"
        /**
         * 480 * 1024 = 491,520 characters are held before BufferedWriter writes through on its
         * own.
         */
        private const val WRITER_BUFFER_SIZE_BYTES = 480 * 1024
        /**
         * 1 * 60 * 1000 = 60,000 ms. It is checked only when a line is written, so an idle logger
         * keeps its buffered lines until the next message, flushSync or release.
         */
        private const val FLUSH_LOGS_INTERVAL_MILLIS = 1 * 60 * 1000L
        private const val MAX_LOGS_CHECK_INTERVAL_MILLIS = 3L

        private val instances = ConcurrentHashMap<String, NmeaFileLogger>()
        private val getInstanceLock = Any()

        /**
         * Shared by all instances and not thread-safe by itself, so its use is wrapped in
         * synchronized(DATE_FORMATTER).
         */
        private val DATE_FORMATTER = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss")

        @JvmStatic
        fun getInstance(file: File): NmeaFileLogger {
            val filePath = getInstanceKey(file)
            // A lock-free lookup comes first. On a miss, the map is checked again under
            // getInstanceLock so that two racing callers for the same path get one instance.
            return instances[filePath] ?: run {
                ensureFileExists(file)
                synchronized(getInstanceLock) {
                    instances[filePath] ?: NmeaFileLogger(file).apply {
                        initialize()
                        instances[filePath] = this
                    }
                }
            }
        }

        private fun getInstanceKey(logFile: File): String {
            return logFile.path
        }

        private fun ensureFileExists(file: File) {
            val parent = file.parentFile ?: return
            if (parent.exists() || parent.mkdirs()) {
                try {
                    if (!file.exists() && !file.createNewFile()) {
                        Log.w(TAG, "Failed to create log file: ${file.absolutePath}")
                    }
                } catch (e: IOException) {
                    Log.e(TAG, "IOException when creating log file", e)
                }
            }
        }
    }

    @Volatile private var writer: BufferedWriter? = null
    private var fileOutputStream: FileOutputStream? = null
    private val lock = Any()
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var lastFlushTime = System.currentTimeMillis()
    private val queue = ConcurrentLinkedQueue<String>()

    /**
     * Only the single writer coroutine touches it, so it needs no lock.
     */
    private val calendar = Calendar.getInstance()

    init {
        ensureFileExists(logFile)
    }

    private fun initialize() {
        if (writer != null) return
        try {
            fileOutputStream = FileOutputStream(logFile, true)
            val outputStreamWriter = OutputStreamWriter(fileOutputStream!!, StandardCharsets.UTF_8)
            writer = BufferedWriter(outputStreamWriter, WRITER_BUFFER_SIZE_BYTES)
            ioScope.launch {
                while (isActive) {
                    val msg = queue.poll()
                    if (msg != null) {
                        calendar.timeInMillis = System.currentTimeMillis()
                        // Time and message are joined with no separator, so "$GPGGA,..." becomes
                        // "<time>$GPGGA,...". The time is taken when the line is dequeued, not
                        // when log was called.
                        val line = synchronized(DATE_FORMATTER) { DATE_FORMATTER.format(calendar.time) } + msg
                        synchronized(lock) {
                            // writer is null after release, in which case the dequeued line is
                            // dropped.
                            writer?.let {
                                it.append(line).append('\n')
                                val now = System.currentTimeMillis()
                                if (now - lastFlushTime >= FLUSH_LOGS_INTERVAL_MILLIS) {
                                    it.flush()
                                    lastFlushTime = now
                                }
                            }
                        }
                    } else {
                        // An empty queue is polled again every 3 ms instead of blocking.
                        delay(MAX_LOGS_CHECK_INTERVAL_MILLIS)
                    }
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to initialize writer", e)
        }
    }

    fun isInitialized(): Boolean {
        return writer != null
    }

    override fun log(message: String) {
        // Messages sent before initialization or after release are dropped silently.
        if (isInitialized()) {
            queue.add(message)
        }
    }

    override fun flushSync() {
        synchronized(lock) {
            val w = writer ?: throw IllegalStateException("Logger not yet initialized. Use getInstance() first.")
            try {
                w.flush()
                // Syncing the descriptor pushes the flushed bytes through to storage, not only to
                // the OS.
                fileOutputStream?.fd?.sync()
                Log.d(TAG, "Flushed writer for $logFile")
            } catch (e: IOException) {
                Log.e(TAG, "Failed to flush writer", e)
            }
        }
    }

    override fun release() {
        synchronized(lock) {
            // Clearing the queue first discards messages that have not yet been dequeued; close
            // still flushes what is already buffered.
            queue.clear()
            writer?.close()
            writer = null
            fileOutputStream = null
            instances.remove(getInstanceKey(logFile))
        }
        ioScope.cancel()
    }

    override fun getFile(): File {
        return logFile
    }
}
