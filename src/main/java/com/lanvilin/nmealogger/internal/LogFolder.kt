/*
 * Resolves the four log directories inside the app's private files directory and creates each one
 * on first request. Every getter returns the File even when creation fails, logging an error
 * instead. Callers must therefore handle a directory that does not exist.
 */
package com.lanvilin.nmealogger.internal

import android.content.Context
import android.util.Log
import java.io.File

object LogFolder {

    /**
     * These names are relative to context.filesDir, for example filesDir/NmeaLogs.
     */
    private const val NMEA_LOG_DIR = "NmeaLogs"
    private const val AUTOSTEER_LOG_DIR = "AutosteerLogs"
    private const val HTTP_LOG_DIR = "HttpLogs"
    private const val QUALITY_TEST_LOG_DIR = "QualityTest"

    fun getNmeaFolder(context: Context): File {

        val nmeaFolder = File(context.filesDir, NMEA_LOG_DIR)
        // mkdirs runs only when the folder is absent, so a false result here means creation
        // failed, not that the folder already existed.
        if (!nmeaFolder.exists() && !nmeaFolder.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create Nmea directory")
        }
        return nmeaFolder
    }

    fun getAutosteerFolder(context: Context): File {

        val autosteerFolder = File(context.filesDir, AUTOSTEER_LOG_DIR)
        if (!autosteerFolder.exists() && !autosteerFolder.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create Autosteer directory")
        }
        return autosteerFolder
    }

    fun getHttpFolder(context: Context): File {

        val httpFolder = File(context.filesDir, HTTP_LOG_DIR)
        if (!httpFolder.exists() && !httpFolder.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create HTTP directory")
        }
        return httpFolder
    }

    fun getQualityTestFolder(context: Context): File {

        val qualityTestFolder = File(context.filesDir, QUALITY_TEST_LOG_DIR)
        if (!qualityTestFolder.exists() && !qualityTestFolder.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create HTTP directory")
        }
        return qualityTestFolder
    }
}
