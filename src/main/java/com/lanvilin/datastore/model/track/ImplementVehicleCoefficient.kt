/*
 * Maps a row of implement_vehicle_coefficient: an Int coefficient for a pair of implement and
 * vehicle.
 */
package com.lanvilin.datastore.model.track

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on the pair is not unique, so the same implement and vehicle pair can be stored more
 * than once.
 */
@Entity(
    tableName = "implement_vehicle_coefficient",
    indices = [Index(value = ["implement_id", "vehicle_id"])]
)
data class ImplementVehicleCoefficient(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "implement_id") val implementId: Int,
    @ColumnInfo(name = "vehicle_id") val vehicleId: Int,
    @ColumnInfo(name = "coefficient") val coefficient: Int
)
