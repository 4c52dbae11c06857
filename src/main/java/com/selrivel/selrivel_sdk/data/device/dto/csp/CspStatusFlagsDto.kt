/*
 * Reads the panel status word as text and passes it unchanged to the String-taking StatusFlags
 * constructor.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.selrivel_sdk.status_bit.StatusFlags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspStatusFlagsDto(
    @SerialName("status_flags") val statusFlags: String,
)

fun CspStatusFlagsDto.asExternalModel(): StatusFlags = StatusFlags(statusFlags)
