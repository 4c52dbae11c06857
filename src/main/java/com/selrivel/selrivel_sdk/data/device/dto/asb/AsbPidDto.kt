/*
 * Reads the three PID gains from pid_p, pid_i and pid_d and maps them positionally into the Pid
 * model in P, I, D order.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Pid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbPidDto(
    @SerialName("pid_p") val p: Double,
    @SerialName("pid_i") val i: Double,
    @SerialName("pid_d") val d: Double,
)

fun AsbPidDto.asExternalModel(): Pid = Pid(p, i, d)
