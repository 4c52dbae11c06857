/*
 * Room type converters that store enums as their constant names and read them back. Most readers
 * use valueOf, which throws IllegalArgumentException for text that matches no constant. Renaming
 * or removing a constant therefore breaks reading rows written before the change. The two layer
 * readers return null for unknown text instead.
 */
package com.lanvilin.datastore.converter

import androidx.room.TypeConverter
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.InstallationType

/**
 * Enum columns are stored as the constant's name.
 */
class SelriVelConverter {

    @TypeConverter
    fun fromInstallationType(value: InstallationType): String = value.name

    @TypeConverter
    fun toInstallationType(value: String): InstallationType = InstallationType.valueOf(value)

    @TypeConverter
    fun fromEquipmentType(value: EquipmentType): String = value.name

    /**
     * Example: EquipmentType.ASB_SDU is stored as "ASB_SDU". A row holding "asb_sdu" throws on
     * read, because valueOf compares names case-sensitively.
     */
    @TypeConverter
    fun toEquipmentType(value: String): EquipmentType = EquipmentType.valueOf(value)

    @TypeConverter
    fun fromEquipmentLifecycleStage(value: EquipmentLifecycleStage): String = value.name

    @TypeConverter
    fun toEquipmentLifecycleStage(value: String): EquipmentLifecycleStage = EquipmentLifecycleStage.valueOf(value)

    @TypeConverter
    fun fromActivationMethod(value: ActivationMethod): String = value.name

    @TypeConverter
    fun toActivationMethod(value: String): ActivationMethod = ActivationMethod.valueOf(value)

    @TypeConverter
    fun fromConnectionType(value: ConnectionType): String = value.name

    @TypeConverter
    fun toConnectionType(value: String): ConnectionType = ConnectionType.valueOf(value)

    @TypeConverter
    fun fromEquipmentProviderType(value: EquipmentProviderType): String = value.name

    @TypeConverter
    fun toEquipmentProviderType(value: String): EquipmentProviderType = EquipmentProviderType.valueOf(value)

    @TypeConverter
    fun fromLayerType(value: LayerType): String = value.name

    /** Text the app does not know (from a newer server) reads as null. */
    @TypeConverter
    fun toLayerType(value: String): LayerType? = LayerType.values().firstOrNull { it.name == value }

    @TypeConverter
    fun fromLayerSubType(value: LayerSubType): String = value.name

    /**
     * Works like toLayerType: a linear search over the constants that gives null when no name
     * matches exactly.
     */
    @TypeConverter
    fun toLayerSubType(value: String): LayerSubType? = LayerSubType.values().firstOrNull { it.name == value }
}
