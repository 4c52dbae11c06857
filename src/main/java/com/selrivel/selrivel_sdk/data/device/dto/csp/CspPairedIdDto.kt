package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Id of the receiver the panel is paired with; empty when none.
 */
@Serializable
class CspPairedIdDto(
    @SerialName("paired_id") val pairedId: String,
)

fun CspPairedIdDto.asExternalModel(): String = pairedId
