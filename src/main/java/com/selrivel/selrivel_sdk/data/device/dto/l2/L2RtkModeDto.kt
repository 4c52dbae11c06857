/*
 * Reads the integer rtk_mode and converts it to an RtkMode through RtkMode.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.RtkMode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2RtkModeDto(
    @SerialName("rtk_mode") val mode: Int,
)

fun L2RtkModeDto.asExternalModel(): RtkMode = RtkMode.valueOf(mode)
