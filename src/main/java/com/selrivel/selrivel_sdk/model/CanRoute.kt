package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanRouteDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanRouteWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto

/**
 * Current pass and the cross-track error (m) sent to the tractor over CAN.
 */
data class CanRoute(
    val passIndex: Int,
    val xte: Double,
)

fun CanRoute.asAsbCanRouteWrapperDto(): CanTaskDto<AsbCanRouteWrapperDto> =
    CanTaskDto(AsbCanRouteWrapperDto(AsbCanRouteDto(passIndex, xte)))
