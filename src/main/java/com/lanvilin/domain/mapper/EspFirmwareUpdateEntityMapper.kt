/*
 * Converts a firmware update record into a power-steer version record by copying its two ESP
 * version codes and its device IP, id and type unchanged.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity

fun EspFirmwareUpdateEntity.toPowerSteerVersionEntity(): PowerSteerVersionEntity {
    return PowerSteerVersionEntity(
        currentVersionCodeEsp = currentVersionCodeEsp,
        newVersionCodeEsp = newVersionCodeEsp,
        deviceIp = deviceIp,
        deviceId = deviceId,
        deviceType = deviceType
    )
}
