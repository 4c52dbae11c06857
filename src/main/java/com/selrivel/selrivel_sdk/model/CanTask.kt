package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto

/**
 * Task being worked and its progress (percent) sent to the tractor over CAN.
 */
data class CanTask(
    val taskId: Int,
    val progress: Int,
)

fun CanTask.asAsbCanTaskWrapperDto(): CanTaskDto<AsbCanTaskWrapperDto> =
    CanTaskDto(AsbCanTaskWrapperDto(AsbCanTaskDto(taskId, progress)))
