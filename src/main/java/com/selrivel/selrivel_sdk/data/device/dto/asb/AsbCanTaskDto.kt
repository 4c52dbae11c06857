package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanTaskDto(
    @SerialName("task_id") val taskId: Int,
    @SerialName("progress") val progress: Int,
)
