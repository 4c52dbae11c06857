/*
 * Reads the integer steer_algo code and converts it to an Algorithm through Algorithm.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Algorithm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringAlgorithmDto(
    @SerialName("steer_algo") val algorithm: Int,
)

fun AsbSteeringAlgorithmDto.asExternalModel(): Algorithm = Algorithm.valueOf(algorithm)
