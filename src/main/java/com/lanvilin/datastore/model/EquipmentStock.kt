/*
 * Maps a row of equipment_stock, the parent table that asb_installation and equipment_settings
 * both reference by id. Each row is one unit with its type, name and serial number, optional
 * batch, firmware and hardware numbers, lifecycle stage, owner, dealer and order numbers, and how
 * it is activated.
 */
package com.lanvilin.datastore.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType

@Entity(
    tableName = "equipment_stock"
)
/**
 * Both child tables use RESTRICT, so a row here cannot be deleted while an installation or
 * settings row points at it. serialNumber and activationMethod are required, and status defaults
 * to 0.
 */
data class EquipmentStock(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "equipment_type") val equipmentType: EquipmentType,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "batch_number") val batchNumber: String? = null,
    @ColumnInfo(name = "serial_number") val serialNumber: String,
    @ColumnInfo(name = "firmware_number") val firmwareNumber: String? = null,
    @ColumnInfo(name = "hardware_number") val hardwareNumber: String? = null,
    @ColumnInfo(name = "lifecycle_stage") val lifecycleStage: EquipmentLifecycleStage? = null,
    @ColumnInfo(name = "owner_id") val ownerId: Int? = null,
    @ColumnInfo(name = "dealer_id") val dealerId: Int? = null,
    @ColumnInfo(name = "order_number") val orderNumber: Int? = null,
    @ColumnInfo(name = "order_external_number") val orderExternalNumber: Int? = null,
    @ColumnInfo(name = "activation_method") val activationMethod: ActivationMethod,
    @ColumnInfo(name = "status") val status: Int = 0
)
