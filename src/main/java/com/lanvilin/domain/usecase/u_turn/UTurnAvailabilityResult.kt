package com.lanvilin.domain.usecase.u_turn

/**
 * Whether U-turns can be driven by the active device, and with which steering algorithm.
 */
sealed class UTurnAvailabilityResult {
    object EcuDevice : UTurnAvailabilityResult()

    object NotSupportedDevice : UTurnAvailabilityResult()

    data class NotSupportedFirmware(
        val deviceType: String,
        val deviceIp: String,
        val deviceId: String,
    ) : UTurnAvailabilityResult()

    object AlgoPurePursuit : UTurnAvailabilityResult()

    object AlgoV2 : UTurnAvailabilityResult()
}
