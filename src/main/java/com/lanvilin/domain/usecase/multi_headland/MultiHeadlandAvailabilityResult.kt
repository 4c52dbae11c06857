package com.lanvilin.domain.usecase.multi_headland

/**
 * Whether the active device's firmware can run multi-headland patterns; when not, which device
 * needs an update.
 */
sealed class MultiHeadlandAvailabilityResult {
    object Available : MultiHeadlandAvailabilityResult()

    data class Unavailable(
        val deviceType: String,
        val deviceIp: String,
        val deviceId: String,
    ) : MultiHeadlandAvailabilityResult()
}
