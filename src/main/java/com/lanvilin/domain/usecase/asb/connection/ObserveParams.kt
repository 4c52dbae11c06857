/*
 * Names the device to observe; forceConnect defaults to false.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.entity.device.DeviceEntity

data class ObserveParams(
    val deviceEntity: DeviceEntity,
    val forceConnect: Boolean = false,
)
