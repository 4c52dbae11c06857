/*
 * Stores named fixed points as Room rows in static_position and maps each row to the
 * StaticPosition model; create_date is the only column whose name differs from its field.
 */
package com.selrivel.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selrivel.data.model.StaticPosition

@Entity(tableName = "static_position")
data class StaticPositionEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    @ColumnInfo(name = "create_date")
    val createDate: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
)

fun StaticPositionEntity.asExternalModel() = StaticPosition(
    id = id,
    name = name,
    createDate = createDate,
    latitude = latitude,
    longitude = longitude,
    altitude = altitude,
)
