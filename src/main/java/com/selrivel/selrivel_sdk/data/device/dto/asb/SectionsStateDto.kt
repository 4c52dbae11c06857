package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SectionsState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Implement number and one "NNSSLL" string per section: number, 01/00 on/off, opening level (hex).
 */
@Serializable
class SectionsStateDto(
    @SerialName("impl_num") val number: String,
    @SerialName("sections") val sections: List<String>,
)

fun SectionsStateDto.asExternalModel(): SectionsState = SectionsState(number = number, sectionsBinary = sections)
