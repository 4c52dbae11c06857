/*
 * Maps a row of asb_installation: a vehicle's wheel base and width, height, mounting offsets and
 * orientation, plus where the steering controller sits and its optional tilt, pitch and yawn
 * angles. These are the three angles that CompensationParamsEntity carries together with an
 * installationId. Each row points at one equipment_stock row through equipment_stock_id.
 */
package com.lanvilin.datastore.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.lanvilin.domain.entity.vehicle.InstallationType

/**
 * RESTRICT means an equipment_stock row that any installation still references cannot be deleted,
 * so delete or repoint the installation first.
 */
@Entity(
    tableName = "asb_installation",
    foreignKeys = [ForeignKey(entity = EquipmentStock::class, parentColumns = ["id"], childColumns = ["equipment_stock_id"], onDelete = ForeignKey.RESTRICT)]
)
/**
 * is_active and is_can_installation are Boolean-like columns stored as Int. The three controller
 * angles default to null until calibration sets them, and installationType is an enum column.
 */
data class ASBInstallation(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val organizationId: Int = 0,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "equipment_stock_id") val equipmentStockId: Int,
    @ColumnInfo(name = "wheel_base") val wheelBase: Double,
    @ColumnInfo(name = "wheel_width") val wheelWidth: Double,
    @ColumnInfo(name = "height") val height: Double,
    @ColumnInfo(name = "offset_left_right") val offsetLeftRight: Double,
    @ColumnInfo(name = "offset_back_forward") val offsetBackForward: Double,
    @ColumnInfo(name = "offset_over_ground") val offsetOverGround: Double,
    @ColumnInfo(name = "orientation_x") val orientationX: Double,
    @ColumnInfo(name = "orientation_y") val orientationY: Double,
    @ColumnInfo(name = "orientation_z") val orientationZ: Double,
    @ColumnInfo(name = "vehicle_id") val vehicleId: Int,
    @ColumnInfo(name = "controller_placement") val controllerPlacement: String,
    @ColumnInfo(name = "is_active") val isActive: Int,
    @ColumnInfo(name = "controller_tilt") val controllerTilt: Double? = null,
    @ColumnInfo(name = "controller_pitch") val controllerPitch: Double? = null,
    @ColumnInfo(name = "controller_yawn") val controllerYawn: Double? = null,
    @ColumnInfo(name = "installation_type") val installationType: InstallationType,
    @ColumnInfo(name = "is_can_installation") val isCanInstallation: Int
)
