package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto

/**
 * Progress of the task being recorded, sent to the tractor over CAN: worked area, driven length
 * and elapsed time (the only caller, the app's CAN info repository, sends these).
 */
data class CanTask(
    val area: Double,
    val length: Double,
    val elapsedTime: Long,
)

fun CanTask.asAsbCanTaskWrapperDto(): CanTaskDto<AsbCanTaskWrapperDto> =
    CanTaskDto(AsbCanTaskWrapperDto(AsbCanTaskDto(area, length, elapsedTime)))
