/*
 * Room row of a named fixed position recorded for a device. Id 0 lets Room assign the key.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated("")
@Entity
data class StaticPosition(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    @ColumnInfo(name = "create_date")
    val createDate: Long,
    val deviceId: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
)
