package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionActivityDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto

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
