package com.lanvilin.udp_sniffer.entity

/**
 * Bits of the device's "status_flags" hex string, least significant bit first.
 */
enum class StatusBits {
    UBLOX_HAS_SAT_S,
    NTRIP_AUTH_OK,
    NTRIP_RS,
    NTRIP_BS
}
