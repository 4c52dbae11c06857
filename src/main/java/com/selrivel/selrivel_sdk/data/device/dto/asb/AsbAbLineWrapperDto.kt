/*
 * Wraps the line under the ab_line key, and its mapper only delegates to AsbAbLineDto.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.AbLine

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAbLineWrapperDto(
    @SerialName("ab_line") val abLine: AsbAbLineDto,
)

fun AsbAbLineWrapperDto.asExternalModel(): AbLine = abLine.asExternalModel()
