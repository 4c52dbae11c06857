/*
 * Unwraps the task key and builds CanTask with named arguments, passing area, length and elapsed
 * time through unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CanTask

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanTaskWrapperDto(
    @SerialName("task") val task: AsbCanTaskDto,
)

fun AsbCanTaskWrapperDto.asExternalModel(): CanTask = CanTask(area = task.area, length = task.length, elapsedTime = task.elapsedTime)
