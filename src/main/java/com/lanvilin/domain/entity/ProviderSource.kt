package com.lanvilin.domain.entity

/**
 * Source of RTK corrections.
 */
enum class ProviderSource {
    MANUAL,
    BASE_STATION,
    BASE_STATION_RADIO_MODE
}
