package com.lanvilin.udp_sniffer.entity

/**
 * NTRIP state of an L2 device, read from its status flags.
 */
enum class NtripStatus {
    NO_SATELLITE,
    ERROR,
    OK,
    ACTIVE
}
