package com.lanvilin.gps_guidance.data_mediators

import android.util.Log

/**
 * Logs an error of a data stream: tag names the class, source the stream or call that failed.
 */
object ExceptionLogger {
    @JvmStatic
    fun logException(tag: String, source: String, throwable: Throwable) {
        Log.e(tag, "$source failed", throwable)
    }
}
