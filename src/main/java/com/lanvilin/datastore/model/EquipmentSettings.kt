/*
 * Maps a row of equipment_settings: how the app reaches one stocked unit. It holds a connection
 * type with an optional IP and port, a provider type, the kit serial number, a WiFi SSID, ESP and
 * IMU firmware versions and the actuator type. Each row references equipment_stock through
 * equipment_stock_id.
 */
package com.lanvilin.datastore.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType

/**
 * RESTRICT blocks deleting an equipment_stock row while settings rows still reference it.
 */
@Entity(
    tableName = "equipment_settings",
    foreignKeys = [ForeignKey(entity = EquipmentStock::class, parentColumns = ["id"], childColumns = ["equipment_stock_id"], onDelete = ForeignKey.RESTRICT)]
)
/**
 * Nullable columns default to null, so a row can be built with only the name, stock id, connection
 * type, provider type and actuator type. An id of 0 lets Room generate the key.
 */
data class EquipmentSettings(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "description") val description: String? = null,
    @ColumnInfo(name = "equipment_stock_id") val equipmentStockId: Int,
    @ColumnInfo(name = "connection_type") val connectionType: ConnectionType,
    @ColumnInfo(name = "connection_ip") val connectionIp: String? = null,
    @ColumnInfo(name = "connection_port") val connectionPort: Int? = null,
    @ColumnInfo(name = "provider_type") val providerType: EquipmentProviderType,
    @ColumnInfo(name = "kit_serial_number") val kitSerialNumber: String? = null,
    @ColumnInfo(name = "ssid") val ssid: String? = null,
    @ColumnInfo(name = "esp_firmware_version") val espFirmwareVersion: String? = null,
    @ColumnInfo(name = "imu_firmware_version") val imuFirmwareVersion: String? = null,
    @ColumnInfo(name = "actuator_type") val actuatorType: String
)
