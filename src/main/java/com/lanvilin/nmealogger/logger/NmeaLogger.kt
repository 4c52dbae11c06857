package com.lanvilin.nmealogger.logger

import java.io.File

/**
 * Line logger writing to one file.
 */
interface NmeaLogger {

    fun log(message: String)

    fun flushSync()

    fun release()

    fun getFile(): File
}
