package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionActivityDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto

/**
 * One step of a mission plan: what the implement does (command and value), in which order, after
 * which delay and for how long (milliseconds).
 */
data class MissionActivity(
    val implement: Implement,
    val sequence: Int,
    val command: Command,
    val delay: Int,
    val duration: Int,
    val value: Int,
)

fun MissionActivity.asAsbDeviceDto(): AsbMissionActivityDto {
    // Arguments are positional, so their order must match the AsbMissionActivityDto constructor.
    return AsbMissionActivityDto(
        this.implement.value,
        this.sequence,
        this.command.value,
        this.delay,
        this.duration,
        this.value
    )
}

fun List<MissionActivity>.asAsbDeviceDto(): MspDto<AsbExecutionWrapperDto> {
    // Keeps list order and wraps it in three layers; an empty list is still wrapped, not rejected.
    return map(MissionActivity::asAsbDeviceDto)
        .let(::AsbExecutionDto)
        .let(::AsbExecutionWrapperDto)
        .let(::MspDto)
}
