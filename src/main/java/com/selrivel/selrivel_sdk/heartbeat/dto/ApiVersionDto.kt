/*
 * Serializable one-field object carrying the nmea version string.
 */
package com.selrivel.selrivel_sdk.heartbeat.dto

import kotlinx.serialization.Serializable

@Serializable
class ApiVersionDto(
    val nmea: String,
)
