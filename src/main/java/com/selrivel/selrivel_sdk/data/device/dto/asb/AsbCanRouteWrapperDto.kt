/*
 * Unwraps the route key and copies pass index and xte into CanRoute by name, so reordering
 * CanRoute's parameters cannot swap them.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CanRoute

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanRouteWrapperDto(
    @SerialName("route") val route: AsbCanRouteDto,
)

fun AsbCanRouteWrapperDto.asExternalModel(): CanRoute = CanRoute(passIndex = route.passIndex, xte = route.xte)
