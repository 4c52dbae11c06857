/*
 * Holds the nested AB line as points a and b. The mapper takes only the latitude and longitude of
 * each point and drops its other fields.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.AbLine

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAbLineDto(
    @SerialName("a") val a: AsbPointDto,
    @SerialName("b") val b: AsbPointDto,
)

fun AsbAbLineDto.asExternalModel(): AbLine = AbLine(a.latitude, a.longitude, b.latitude, b.longitude)
