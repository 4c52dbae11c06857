/*
 * Logging contract for autosteer data, where events and GPS positions each carry a caller-supplied
 * timestamp and are recorded between startLogging and endLogging.
 */
package mobi.lanvilin.device.autosteer.as_logger

import mobi.lanvilin.device.steer.talratec.models.GPSPosition

interface AsLogger {
    fun setDeviceId(deviceId: String)
    fun logEvent(timestamp: Long, type: AsEventType, message: String, detailedMessage: String)
    fun logPosition(timestamp: Long, gpsPosition: GPSPosition)
    fun startLogging()
    fun endLogging()
}
