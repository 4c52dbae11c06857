/*
 * Decodes version strings from the JSON keys fw, rest and ws into named fields.
 */
package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.model.VersionRest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted keys yield "unknown", the V1_0 REST path, or null.
 */
@Serializable
class VersionDto(
    @SerialName("fw") val firmware: String = "unknown",
    @SerialName("rest") val rest: String = VersionRest.V1_0.versionPath,
    @SerialName("ws") val webSocket: String? = null,
)
