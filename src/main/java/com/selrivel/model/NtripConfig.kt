package com.selrivel.model

/**
 * NTRIP settings of a receiver (rover or base).
 */
data class NtripConfig(
    val address: NtripAddress,
    val port: Int,
    val mountPoint: String,
    val auth: NtripAuth,
) {
    val mountpoint: String
        get() = mountPoint
}
