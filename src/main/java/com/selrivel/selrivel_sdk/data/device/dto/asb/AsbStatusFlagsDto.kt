/*
 * Reads the status word as text and passes it unchanged to the String-taking StatusFlags
 * constructor; the L2 receiver's DTO passes an Int instead.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.status_bit.StatusFlags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The status word as eight hex digits.
 */
@Serializable
class AsbStatusFlagsDto(
    @SerialName("status_flags") val statusFlags: String,
)

fun AsbStatusFlagsDto.asExternalModel(): StatusFlags = StatusFlags(statusFlags)
