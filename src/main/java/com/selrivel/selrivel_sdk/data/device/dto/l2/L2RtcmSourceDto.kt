/*
 * Reads the rtcm_src code and converts it with RtcmSource.valueOf; unlike the ASB variant, the
 * receiver is not nullable.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.RtcmSource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2RtcmSourceDto(
    @SerialName("rtcm_src") val source: Int,
)

fun L2RtcmSourceDto.asExternalModel(): RtcmSource = RtcmSource.valueOf(source)
