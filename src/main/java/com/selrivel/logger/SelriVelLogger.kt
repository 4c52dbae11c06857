/*
 * Keeps one SelriVelLogger per device id, created on first request under a lock. Each instance
 * hands out loggers bound to its id and forwards export requests to LogSaver.
 */
package com.selrivel.logger

import com.selrivel.Logger
import com.selrivel.logger.can.CanLogger
import com.selrivel.logger.http.HttpLogger
import com.selrivel.logger.nmea.NmeaLogger
import com.selrivel.logger.test_lab.TestLabLogger
import java.io.File

class SelriVelLogger private constructor(private val deviceId: String) {

    companion object {
        private val LOCK = Any()
        /**
         * Guarded by LOCK and keyed by device id; nothing removes entries, so an instance lasts as
         * long as the process.
         */
        private val INSTANCES = mutableMapOf<String, SelriVelLogger>()

        fun getInstance(deviceId: String): SelriVelLogger =
            synchronized(LOCK) {
                // getOrPut makes repeat calls with the same id return the same instance.
                INSTANCES.getOrPut(deviceId) { SelriVelLogger(deviceId) }
            }

        suspend fun saveAllLogsToExternalStorage(): Result<File> {
            return LogSaver.saveAllLogsToExternalStorage()
        }
    }

    /**
     * Every read builds a new CanLogger; the other logger properties work the same way.
     */
    val canLogger: Logger
        get() {
            return CanLogger(deviceId)
        }

    val nmeaLogger: Logger
        get() {
            return NmeaLogger(deviceId)
        }

    val httpLogger: Logger
        get() {
            return HttpLogger(deviceId)
        }

    val testLabLogger: Logger
        get() {
            return TestLabLogger(deviceId)
        }

    /**
     * Copies only this device's log folder, whereas the companion function copies the whole log
     * folder.
     */
    suspend fun saveDeviceLogsToExternalStorage(): Result<File> {
        return LogSaver.saveLogsToExternalStorage(deviceId)
    }

}
