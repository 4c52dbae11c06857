package com.selrivel.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GeoidHeightDto(
    val geoidHeight: Double? = null,
    val error: Double? = null,
)

/**
 * An answer without a height is an error of the service, not a height of 0.
 */
fun GeoidHeightDto.asExternalModel(): Double =
    geoidHeight ?: throw IllegalStateException("No geoid height in the answer")
