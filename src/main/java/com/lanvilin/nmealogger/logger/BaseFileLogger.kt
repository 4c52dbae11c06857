/*
 * Writes text lines to a per-session file on one background thread, with subclasses choosing the
 * folder and the extension. enableLogger names the file from the device name and a start
 * timestamp, opens it for appending and schedules old-file cleanup. writeToFile queues each line
 * onto the executor, and disableLogger queues the close behind any pending writes and then stops
 * the executor. Lines are only queued while the state is ENABLED.
 */
package com.lanvilin.nmealogger.logger

import android.content.Context
import com.lanvilin.nmealogger.internal.RemoveOldFilesWorker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class BaseFileLogger(
    private val context: Context,
    private val deviceName: String,
) {

    // Main Properties
    private var timeStamp: String? = null
    protected var pool: ExecutorService? = null

    // Initialize PrintWriter object
    protected var printWriter: PrintWriter? = null

    private var _state: LoggerState = LoggerState.DISABLED
    val state get() = _state

    enum class LoggerState {
        ENABLED, DISABLED
    }

    abstract fun getFileExt(): String

    abstract fun getFolder(): File

    companion object {

        // Main Properties
        const val DATE_FORMAT = "yyyy.MM.dd_HH.mm.ss"

    }

    @Throws(IOException::class)
    fun enableLogger() {
        timeStamp = SimpleDateFormat(DATE_FORMAT).format(java.util.Date())
        pool = Executors.newSingleThreadExecutor()
        _state = LoggerState.ENABLED

        // The extension is appended directly, so getFileExt must include its own dot; deviceName
        // "rover" with ".nmea" gives ROVER_<timestamp>.nmea.
        val fileName = "${deviceName.uppercase()}_${timeStamp}${getFileExt()}"
        val file = File(getFolder(), fileName)

        // Launch RemoveOldFiles Worker
        RemoveOldFilesWorker.enqueueSelf(context)

        // createNewFile returns false when a file with this name already exists, for example after
        // two enables by the same device within one second, so the stream appends instead of
        // truncating.
        val fileOutputStream = if (file.createNewFile()){
            FileOutputStream(file)
        }else{
            FileOutputStream(file, true)
        }
        val outputStreamWriter = OutputStreamWriter(fileOutputStream,"UTF-8")
        printWriter = PrintWriter(outputStreamWriter)
    }

    fun disableLogger() {
        val writer = printWriter
        val executor = pool
        // Clearing pool here turns later writeToFile calls into no-ops, because pool?.execute
        // skips a null executor.
        pool = null
        _state = LoggerState.DISABLED
        if (executor != null) {
            // Close on the pool so lines already queued are written first.
            executor.execute {
                writer?.flush()
                writer?.close()
            }
            executor.shutdown()
        } else {
            writer?.flush()
            writer?.close()
        }
    }

    protected open fun writeToFile(out: String) {
        if (state == LoggerState.ENABLED) {
            pool?.execute {
                try {
                    printWriter?.println(out)
                } catch (e: IOException) {
                    android.util.Log.e("Exception", "File write failed: $e")
                }
            }
        }
    }

}
