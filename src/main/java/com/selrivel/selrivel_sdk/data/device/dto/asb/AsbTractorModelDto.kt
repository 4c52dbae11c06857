/*
 * Holds a tractor model name, serialized as the JSON field "tractor_model".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTractorModelDto(
    @SerialName("tractor_model") val model: String,
)
