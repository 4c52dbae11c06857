/*
 * Room row describing a device by its id, IP address, mode and status flags, all kept as text. Id
 * 0 lets Room assign the key.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated("")
@Entity
data class StoredDevice(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "device_id")
    val deviceId: String,
    val ip: String,
    @ColumnInfo(name = "device_mode")
    val deviceMode: String,
    @ColumnInfo(name = "status_flags")
    val statusFlags: String,
)
