package com.lanvilin.domain.entity

import java.io.Serializable

/**
 * Network address of a device or server.
 */
data class Endpoint(
    val ipAddress: String,
    val port: Int = DEFAULT_PORT,
) : Serializable {

    companion object {
        /** Port of the receivers' NMEA stream. */
        const val DEFAULT_PORT = 5555
    }
}
