/*
 * Reads the integer ref_type code and turns it into a ReferenceType by looking it up with
 * ReferenceType.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.ReferenceType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbReferenceTypeDto(
    @SerialName("ref_type") val type: Int,
)

fun AsbReferenceTypeDto.asExternalModel(): ReferenceType = ReferenceType.valueOf(type)
