/*
 * Immutable, serializable record pairing a brand and model with its ids, a verified flag
 * defaulting to 0 and an optional handshake.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

data class VehicleRefbookEntity(
    val id: Int,
    val refbookId: Int,
    val brand: String,
    val model: String,
    val verified: Int = 0,
    val handshake: Int?,
) : Serializable
