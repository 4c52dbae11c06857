package com.selrivel.selrivel_sdk.status_bit

/**
 * Bits of the ASB status word, least significant first (the ordinal is the bit number).
 */
enum class StatusBitsAsb {
    RADIO_WIRED,
}
