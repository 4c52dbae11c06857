package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.model.DeviceType

/**
 * SDK device type of a Selrivel controller. Providers that are not Selrivel devices have none.
 */
fun EquipmentProviderType.toDeviceType(): DeviceType = when (this) {
    EquipmentProviderType.ASB,
    EquipmentProviderType.ASB_L2,
    EquipmentProviderType.STEER_READY -> DeviceType.POWERSTEER
    EquipmentProviderType.MOVING_ROVER -> DeviceType.MOVING_ROVER
    EquipmentProviderType.MOVING_BASE -> DeviceType.MOVING_BASE
    EquipmentProviderType.EXTERNAL_SOCKET -> DeviceType.ROVER
    else -> throw IllegalArgumentException("$this is not a Selrivel device")
}
