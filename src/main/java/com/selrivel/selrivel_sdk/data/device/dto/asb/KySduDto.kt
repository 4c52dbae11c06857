package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Writes to the kySDU (steering motor) section are wrapped in "kySDU"; reads of kySDU/config answer with bare fields.
 */
@Serializable
class KySduDto<T>(
    @SerialName("kySDU") val nesting: T,
)
