/*
 * Writes timestamped log lines to a file in a subclass-given folder, named from the upper-cased
 * device id, a day stamp and a subclass-given extension. enable fixes the day stamp, opens an
 * appending buffered writer and, if a time period is set, trims older lines from that file.
 * logEvent queues each write as a coroutine on the IO dispatcher, and a mutex keeps those writes
 * from running at the same time as deleteLogFiles. disable waits for queued writes before flushing
 * and closing. The shared SimpleDateFormat is wrapped in synchronized because that class is not
 * thread-safe.
 */
package com.selrivel.logger

import android.util.Log
import com.selrivel.Logger
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Logger that appends log events to a per-day file in the folder given by [getFolder].
 *
 * Implementations provide [getFolder] and [getFileExt].
 */
abstract class BaseFileLogger(protected val deviceId: String) : Logger {

    /**
     * Set only in enable; deleteLogFiles reuses it, so writes keep going to the same day's file
     * until enable runs again.
     */
    private var timeStamp: String? = null
    /**
     * Parent of every write coroutine; as a SupervisorJob, one failed write does not cancel the
     * others, and disable joins its children.
     */
    private val loggerJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + loggerJob)
    private val mutex = Mutex()
    private var fileAbsolutePath: String? = null
    private var running = false
    /**
     * Window in milliseconds that enable uses to drop older lines; deleteLogFiles resets it to
     * null.
     */
    internal var filterTimePeriod: Long? = null
    private val dateFormat = SimpleDateFormat(EVENT_DATE_FORMAT, Locale.ENGLISH)
    internal var bufferedWriter: BufferedWriter? = null

    override fun enable() {
        // Repeated enable calls are ignored while running, so the writer is not reopened.
        if (!running) {
            val tSDateFormat = SimpleDateFormat(FILE_DATE_FORMAT, Locale.ENGLISH)
            timeStamp = tSDateFormat.format(Date())
            createWriter()
            if (filterTimePeriod != null) {
                prepareLogsByTimePeriod()
            }
            running = true
        }
    }

    override fun disable() {
        try {
            // Waits for the writes already queued, so their lines reach the file before it closes.
            runBlocking { loggerJob.children.toList().joinAll() }
            bufferedWriter?.flush()
            bufferedWriter?.close()
        } catch (e: IOException) {
            Log.d(TAG, e.message.toString())
        } finally {
            // Cancels any write still pending, including ones launched after the join.
            loggerJob.cancelChildren()
            running = false
        }
    }

    override fun isRunning(): Boolean {
        return running
    }


    override suspend fun readLogFiles(): Array<File>? = withContext(Dispatchers.IO) {
        try {
            // Pushes buffered lines to disk so the returned files include them.
            bufferedWriter?.flush()
        } catch (e: IOException) {
            Log.d(TAG, e.message.toString())
        }
        return@withContext getFolder().listFiles()
    }

    override suspend fun deleteLogFiles() {
        withContext(Dispatchers.IO) {
            // Holding the mutex keeps queued writes from using the writer while it is closed and
            // replaced.
            mutex.withLock {
                try {
                    bufferedWriter?.close()
                } catch (e: IOException) {
                    Log.d(TAG, e.message.toString())
                }
                val dir = getFolder()
                if (dir.isDirectory) {
                    val children = dir.list()
                    children?.forEach {
                        File(dir, it).delete()
                    }
                }
                // Opens a new file under the same day stamp only while logging is on.
                if (running) createWriter()
                filterTimePeriod = null
            }
        }
    }

    override fun logEvent(event: String) {
        val logSentence = createLogSentence(event)
        writeToFile(logSentence)
    }

    internal fun logEventAndSave(event: String) {
        val logSentence = createLogSentence(event)
        // Flushes right after writing, so this line reaches disk without waiting for the buffer to
        // fill or for disable.
        writeToFile(logSentence, true)
    }

    /**
     * Format log event with timestamp.
     */
    private fun createLogSentence(event: String): String {
        // The timestamp pattern contains no spaces, so parseTimestamp can split a line at its
        // first space to read the time back.
        return "${synchronized(dateFormat) { dateFormat.format(Date()) }} $event\n"
    }

    internal fun createWriter() {
        val folderName = deviceId.uppercase(Locale.ROOT)
        val fileFullName = "${folderName}_${timeStamp}${getFileExt()}"
        val logFile = File(getFolder(), fileFullName)
        fileAbsolutePath = logFile.absolutePath
        // Append mode keeps lines already in the day's file when the logger is enabled again.
        val fileWriter = FileWriter(logFile, true)
        bufferedWriter = BufferedWriter(fileWriter, BUFFER_SIZE)
    }

    private fun writeToFile(out: String, flush: Boolean = false) {
        // Returns at once; the write runs later on the IO dispatcher, so callers never block on
        // disk.
        scope.launch {
            mutex.withLock {
                try {
                    bufferedWriter?.apply {
                        write(out)
                        if (flush) flush()
                    }
                } catch (e: IOException) {
                    Log.d(TAG, "File write failed: $e")
                }
            }
        }
    }

    /**
     * Delete all lines from the current log file that are older than
     * the requested time period.
     */
    private fun prepareLogsByTimePeriod() {
        val logFile = getAbsoluteFilePath()?.let { File(it) }
        if (logFile != null && logFile.exists()) {
            val logLines = logFile.readLines()
            val currentTime = System.currentTimeMillis()
            val sessionTime = filterTimePeriod ?: 0
            // With a period of 3600000 ms, only lines stamped within the last hour pass the
            // filter.
            val cutoff = currentTime - sessionTime
            val newLogLines = logLines.filter {
                // For any positive period, lines whose timestamp cannot be read get 0, fall before
                // the cutoff and are dropped.
                val time = parseTimestamp(it)
                time >= cutoff
            }
            // Rewrites the whole file with the kept lines, each ending in a newline; if none are
            // kept, the file holds a single newline.
            logFile.writeText(newLogLines.joinToString(separator = "\n", postfix = "\n"))
        }
    }

    private fun parseTimestamp(line: String): Long {
        return try {
            val firstSpaceIdx = line.indexOf(' ')
            // A line with no space, or one that starts with a space, has no timestamp and yields
            // 0.
            if (firstSpaceIdx <= 0) return 0
            val dateString = line.substring(0, firstSpaceIdx)
            // Uses the same event pattern as createLogSentence; a parse failure is caught below
            // and also yields 0.
            synchronized(dateFormat) { dateFormat.parse(dateString) }?.time ?: 0
        } catch (e: Exception) {
            0
        }
    }

    protected abstract fun getFolder(): File

    protected abstract fun getFileExt(): String

    override fun getAbsoluteFilePath(): String? = fileAbsolutePath

    override fun setLogRimePeriod(period: Long) {
        filterTimePeriod = period
    }

    companion object {
        private const val TAG = "BaseFileLogger"
        private const val BUFFER_SIZE = 8192
        private const val FILE_DATE_FORMAT =  "yyyy.MM.dd"
        private const val EVENT_DATE_FORMAT =  "yyyy.MM.dd_HH:mm:ss:SSS"
    }
}
