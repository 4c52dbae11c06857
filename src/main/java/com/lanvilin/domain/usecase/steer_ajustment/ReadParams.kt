package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.device.DeviceEntity

/**
 * Which receiver steering parameters are read from.
 */
sealed class ReadParams {
    data class FromDevice(val deviceEntity: DeviceEntity.Receiver) : ReadParams()

    object FromActiveDevice : ReadParams()
}
