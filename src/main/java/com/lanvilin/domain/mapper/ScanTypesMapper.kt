/*
 * Decides which SDK device types a scan looks for, from either the chosen equipment kind or a
 * receiver's known controllers.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.model.DeviceType

/**
 * Which SDK device types a scan looks for.
 */
interface ScanTypesMapper {
    fun fromEquipmentType(equipmentType: EquipmentType): List<DeviceType>

    fun fromDevice(deviceEntity: DeviceEntity.Receiver): List<DeviceType>
}

class ScanTypesMapperImpl : ScanTypesMapper {

    /**
     * Exhaustive when without else, so a new EquipmentType fails to compile until mapped; kinds
     * with no Selrivel device give an empty list.
     */
    override fun fromEquipmentType(equipmentType: EquipmentType): List<DeviceType> = when (equipmentType) {
        EquipmentType.POWER_STEER,
        EquipmentType.ASB_L2,
        EquipmentType.STEER_READY -> listOf(DeviceType.POWERSTEER)
        EquipmentType.DUAL_KIT -> listOf(DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER)
        EquipmentType.L2 -> listOf(DeviceType.ROVER)
        EquipmentType.BASE_STATION -> listOf(DeviceType.BASE)
        EquipmentType.INTERNAL_GPS,
        EquipmentType.L1,
        EquipmentType.AUTO_STEER,
        EquipmentType.OTHER -> emptyList()
    }

    /**
     * Calls toDeviceType per controller, which throws IllegalArgumentException for non-Selrivel
     * providers such as INTERNAL; distinct keeps a single POWERSTEER when ASB and STEER_READY
     * controllers are both present.
     */
    override fun fromDevice(deviceEntity: DeviceEntity.Receiver): List<DeviceType> =
        deviceEntity.controllers.map { it.providerType.toDeviceType() }.distinct()
}
