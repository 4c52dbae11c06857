package com.selrivel.model

import java.io.Serializable

/**
 * Versions a device reports when scanned: firmware, REST API and (optional) web socket API.
 */
data class ApiVersion(
    val firmware: FirmwareVersion,
    val rest: VersionRest = VersionRest.V1_0,
    val webSocket: String? = null,
) : Serializable
