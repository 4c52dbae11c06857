package com.lanvilin.domain.entity

import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.model.ActuatorType
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice

/**
 * A controller found by a scan: its serial (id), address and kind.
 */
data class ControllerData(
    val id: String,
    val ip: String,
    val type: DeviceType,
    val actuatorType: ActuatorType,
) {
    /**
     * Whether this controller fits the equipment the user picked: a steer-ready receiver has the
     * steer-ready actuator, a PowerSteer has any other.
     */
    fun filterByDeviceDataAndEquipmentType(equipmentType: EquipmentType): Boolean = when (equipmentType) {
        EquipmentType.STEER_READY -> actuatorType == ActuatorType.STEER_READY
        EquipmentType.POWER_STEER -> actuatorType != ActuatorType.STEER_READY
        else -> true
    }
}

fun SelrivelDevice.asControllerData() = ControllerData(
    id = deviceId,
    ip = deviceIp,
    type = type,
    actuatorType = actuatorType,
)

/**
 * A WiFi network of an autosteer ECU.
 */
data class EcuData(val ssid: String)
