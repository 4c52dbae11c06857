package com.lanvilin.gps_guidance.lifecycle

/**
 * Closes the device connection when nothing needs it any more (called when the location service
 * ends; the implementation also follows the activities' lifecycle).
 */
interface GlobalConnectionHandler {
    fun tryCloseConnection()
}
