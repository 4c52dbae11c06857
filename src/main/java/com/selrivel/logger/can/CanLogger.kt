/*
 * File logger for a device's CAN data, writing .log files into that device's CAN folder.
 */
package com.selrivel.logger.can

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

class CanLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override fun getFolder(): File = LogFolder.getCanFolder(deviceId)
    override fun getFileExt(): String = ".log"
}
