package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.FixTypes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fix types the device accepts, as a bit mask (see FixTypes).
 */
@Serializable
class AsbFixTypeDto(
    @SerialName("fix_types") val fixTypes: Int,
)

fun AsbFixTypeDto.asExternalModel(): FixTypes = FixTypes.createFromBitMask(fixTypes)
