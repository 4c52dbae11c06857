/*
 * Reads a fixed base position sent as scaled digit strings and converts it to ReferencePosition in
 * degrees and metres.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.ReferencePosition

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fixed base position: degrees times 10^7 and height in centimetres, as digit strings.
 */
@Serializable
class L2RefPositionDto(
    @SerialName("rtk_mode") val rtkMode: Int,
    @SerialName("ref_lat") val latitude: String,
    @SerialName("ref_lon") val longitude: String,
    @SerialName("ref_hgt") val height: String,
)

/**
 * For example, "557512345" gives 55.7512345 and "15230" gives 152.3; text that is not an integer
 * makes toLong throw.
 */
fun L2RefPositionDto.asExternalModel(): ReferencePosition = ReferencePosition(
    latitude = latitude.toLong() / 1e7,
    longitude = longitude.toLong() / 1e7,
    height = height.toLong() / 100.0,
)
