/*
 * Carries the act_type integer without converting it.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbActuatorDto(
    @SerialName("act_type") val actuatorType: Int,
)
