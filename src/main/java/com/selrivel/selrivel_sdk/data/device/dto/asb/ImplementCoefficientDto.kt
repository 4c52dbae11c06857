package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How strongly the implement pulls the tractor off the line.
 */
@Serializable
class ImplementCoefficientDto(
    @SerialName("impl_impact") val implementImpact: Double,
)

fun ImplementCoefficientDto.asExternalModel(): Double = implementImpact
