package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.status_bit.StatusFlags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The L2 sends its status word as a decimal number.
 */
@Serializable
class L2StatusFlagsDto(
    @SerialName("status_flags") val status: Int,
)

fun L2StatusFlagsDto.asExternalModel(): StatusFlags = StatusFlags(status)
