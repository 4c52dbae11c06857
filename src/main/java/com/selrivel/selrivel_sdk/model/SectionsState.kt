package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SectionsStateDto

/**
 * Implement number and one "NNSSLL" string per section (number, 01/00 on/off, opening level).
 */
data class SectionsState(
    val number: String,
    val sectionsBinary: List<String>,
)

fun SectionsState.asAsbDeviceDto(): EcuDto<SectionsStateDto> = EcuDto(SectionsStateDto(number, sectionsBinary))
