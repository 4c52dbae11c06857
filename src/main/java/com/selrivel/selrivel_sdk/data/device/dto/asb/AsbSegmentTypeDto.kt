/*
 * Reads the integer segment_type code and converts it to a SegmentType through
 * SegmentType.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SegmentType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSegmentTypeDto(
    @SerialName("segment_type") val type: Int,
)

fun AsbSegmentTypeDto.asExternalModel(): SegmentType = SegmentType.valueOf(type)
