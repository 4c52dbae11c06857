/*
 * Serializable network kinds; Wifi and Hotspot carry their own name, while Unknown has a fixed
 * one.
 */
package com.lanvilin.domain.entity.connection

import java.io.Serializable

sealed class NetworkType(open val name: String) : Serializable {
    data class Wifi(override val name: String) : NetworkType(name)
    data class Hotspot(override val name: String) : NetworkType(name)
    object Unknown : NetworkType("Unknown")
}
