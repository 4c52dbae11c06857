/*
 * Sends every event to the base logger's logEventAndSave, with files kept in the device's HTTP
 * folder and given a .txt extension.
 */
package com.selrivel.logger.http

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

class HttpLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override fun getFolder(): File = LogFolder.getHttpFolder(deviceId)
    override fun getFileExt(): String = ".txt"

    override fun logEvent(event: String) {
        logEventAndSave(event)
    }
}
