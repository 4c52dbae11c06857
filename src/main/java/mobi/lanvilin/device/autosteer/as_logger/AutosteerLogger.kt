/*
 * Routes autosteer events and GPS positions to rotating log files. Each record is converted to a
 * JSON line and passed to an AsLogFileManager, but only while isLogging is true. Changing the
 * device id replaces the file manager; if logging is active, the old files are closed first and
 * logging is restarted under the new id.
 */
package mobi.lanvilin.device.autosteer.as_logger

import mobi.lanvilin.device.steer.talratec.models.GPSPosition

class AutosteerLogger(private val rootFolderPath: String, var autosteerId: String) : AsLogger {

    private val asEventConverter = AsEventConverter()
    private val asPositionConverter = AsGpsPositionConverter()
    private var isLogging = false
    private var asLogFileManager = AsLogFileManager(rootFolderPath, autosteerId)

    /**
     * While logging, the old manager must be cleared before it is replaced, otherwise its writer
     * would be left open; startLogging then opens files named with the new id.
     */
    override fun setDeviceId(deviceId: String) {
        autosteerId = deviceId
        if (isLogging) {
            endLogging()
            resetLogFileManager()
            startLogging()
        } else {
            resetLogFileManager()
        }
    }

    private fun resetLogFileManager() {
        asLogFileManager = AsLogFileManager(rootFolderPath, autosteerId)
    }

    override fun logEvent(timestamp: Long, type: AsEventType, message: String, detailedMessage: String) {
        // Calls made before startLogging or after endLogging are dropped without error.
        if (isLogging.not()) return
        val gpsPosition = asEventConverter.toJson(timestamp, type, message, detailedMessage)
        asLogFileManager.writeToFile(gpsPosition)
    }

    override fun logPosition(timestamp: Long, gpsPosition: GPSPosition) {
        if (isLogging.not()) return
        val gpsPositionJson = asPositionConverter.toJson(timestamp, gpsPosition)
        asLogFileManager.writeToFile(gpsPositionJson)
    }

    /**
     * The flag is set before initialize. If initialize throws, isLogging stays true while the
     * manager may have no writer, and writes are then ignored inside writeToFile.
     */
    override fun startLogging() {
        isLogging = true
        asLogFileManager.initialize()
    }

    override fun endLogging() {
        asLogFileManager.clear()
        isLogging = false
    }
}
