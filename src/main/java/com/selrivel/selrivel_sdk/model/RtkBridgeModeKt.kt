/*
 * Builds the ECU DTO, sending estimationAllowed by its enum constant name, so renaming a constant
 * changes the payload.
 */
@file:JvmName("RtkBridgeModeKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.RtkBridgeModeDto

fun RtkBridgeMode.asRtkBridgeModeDto(): EcuDto<RtkBridgeModeDto> =
    EcuDto(RtkBridgeModeDto(estimationAllowed.name))
