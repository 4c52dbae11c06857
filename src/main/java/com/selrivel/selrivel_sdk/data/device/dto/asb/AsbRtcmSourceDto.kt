package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.RtcmSource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbRtcmSourceDto(
    @SerialName("rtcm_src") val source: Int,
)

/**
 * A missing answer is a failure, not a default source.
 */
fun AsbRtcmSourceDto?.asExternalModel(): RtcmSource =
    RtcmSource.valueOf(this?.source ?: throw IllegalStateException("No RTCM source in the answer"))
