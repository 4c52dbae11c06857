/*
 * File logger writing .txt files into the device's test-lab folder. Every logEvent call is routed
 * to logEventAndSave instead of the base logEvent.
 */
package com.selrivel.logger.test_lab

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

class TestLabLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override fun getFolder(): File = LogFolder.getTestLabFolder(deviceId)
    override fun getFileExt(): String = ".txt"

    override fun logEvent(event: String) {
        logEventAndSave(event)
    }
}
