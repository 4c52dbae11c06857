package com.selrivel.selrivel_sdk.status_bit

/**
 * Bits of the L2 status word, least significant first (the ordinal is the bit number).
 */
enum class StatusBitsL2 {
    HW_BAT_OK_BIT,
    UBLOX_HAS_SAT_S,
    RADIO_WIRED,
    NTRIP_SERVER_STREAMING,
}
