/*
 * Maps a row of section: one numbered section belonging to a vehicle, with its width, value rate,
 * disable percentage and disable distance.
 */
package com.lanvilin.datastore.model.section

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on vehicle_id lets a vehicle's sections be found without a full scan.
 */
@Entity(
    tableName = "section",
    indices = [Index(value = ["vehicle_id"])]
)
/**
 * status defaults to 0, and no foreign key ties vehicle_id to another table.
 */
data class Section(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "vehicle_id") val vehicleId: Int,
    @ColumnInfo(name = "section_number") val sectionNumber: Int,
    @ColumnInfo(name = "section_width") val sectionWidth: Double,
    @ColumnInfo(name = "value_rate") val valueRate: Double,
    @ColumnInfo(name = "disable_percentage") val disablePercentage: Int,
    @ColumnInfo(name = "disable_distance") val disableDistance: Double,
    @ColumnInfo(name = "status") val status: Int = 0
)
