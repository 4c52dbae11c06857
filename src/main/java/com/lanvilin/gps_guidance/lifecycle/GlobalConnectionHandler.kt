package com.lanvilin.gps_guidance.lifecycle

/**
 * Closes the active device connection once nothing of the app needs it any more.
 */
interface GlobalConnectionHandler {
    fun tryCloseConnection()
}
