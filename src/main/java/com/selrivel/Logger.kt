package com.selrivel

import java.io.File

/**
 * A log sink of the SDK (NMEA, CAN, HTTP, test lab): BaseFileLogger writes one file a day.
 */
interface Logger {

    fun enable()

    fun disable()

    fun isRunning(): Boolean

    suspend fun readLogFiles(): Array<File>?

    suspend fun deleteLogFiles()

    fun logEvent(event: String)

    fun getAbsoluteFilePath(): String?

    /**
     * Keeps only the events of the last [period] milliseconds when the logger is enabled.
     */
    fun setLogRimePeriod(period: Long)
}
