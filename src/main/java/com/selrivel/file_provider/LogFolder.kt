/*
 * Maps log categories onto directories under logs, such as logs/<deviceId>/can inside the app's
 * files dir. Each getter builds a relative path and passes it to the FolderProvider helpers, which
 * create the directory on demand. Internal lookups nest an optional device id and then an optional
 * log type. External lookups go only as deep as the device level.
 */
package com.selrivel.file_provider

import java.io.File
import java.io.IOException

object LogFolder: FolderProvider() {

    private const val LOG_DIR = "logs"

    private const val LOG_DIR_HTTP = "http"
    private const val LOG_DIR_CAN = "can"
    private const val LOG_DIR_NMEA = "nmea"
    private const val LOG_DIR_TEST_LAB = "test_lab"
    private const val LOG_DIR_SOCKET_DATA = "socket_data"

    /* ---------------- Log ---------------- */
    fun getFolder(): File = getLogInternalFolder()

    fun getAllLogsFolder(deviceId: String): File = getLogInternalFolder(deviceId)

    fun getCanFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_CAN)

    fun getHttpFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_HTTP)

    fun getNmeaFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_NMEA)

    fun getTestLabFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_TEST_LAB)

    fun getSocketDataFolder(deviceId: String): File = getLogInternalFolder(deviceId, LOG_DIR_SOCKET_DATA)


    @Throws(IOException::class)
    fun getExternalFolder(): File = getLogExternalFolder()

    @Throws(IOException::class)
    fun getDeviceLogExternalFolder(deviceId: String): File = getLogExternalFolder(deviceId)

    /**
     * Blank parts are skipped. With deviceId "abc" and no log type this gives logs/abc, and a
     * blank deviceId with type can gives logs/can directly.
     */
    private fun getLogInternalFolder(deviceId: String = "", logType: String = ""): File {
        var childPath = LOG_DIR
        if (deviceId.isNotBlank()) {
            childPath += SEPARATOR + deviceId
        }
        if (logType.isNotBlank()) {
            childPath += SEPARATOR + logType
        }
        return getInternalFolder(childPath)
    }

    @Throws(IOException::class)
    private fun getLogExternalFolder(deviceId: String = "", logType: String = ""): File {
        // With deviceId "abc" this gives the separator-led path /logs/abc, which getExternalFolder
        // appends after the SelriVel name.
        var childPath = SEPARATOR + LOG_DIR
        if (deviceId.isNotBlank()) {
            childPath += SEPARATOR + deviceId
        }
        if (logType.isNotBlank()) {
            childPath += SEPARATOR + logType
        }
        return getExternalFolder(childPath)
    }
    /* ---------------- End of Log ---------------- */
}
