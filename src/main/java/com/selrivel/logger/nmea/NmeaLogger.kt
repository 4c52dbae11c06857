/*
 * File logger for a device's NMEA data, writing .log files into that device's NMEA folder.
 */
package com.selrivel.logger.nmea

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

class NmeaLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override fun getFolder(): File = LogFolder.getNmeaFolder(deviceId)
    override fun getFileExt(): String = ".log"
}
