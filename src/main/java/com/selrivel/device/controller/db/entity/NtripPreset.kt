/*
 * Room row of an NTRIP caster preset: server address, port, mount point and credentials. Id 0 lets
 * Room assign the key. Room can store the List<String> fields only through a type converter.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated("Presets moved to the app database")
@Entity
data class NtripPreset(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    val createTime: Long,
    val country: String,
    val email: String,
    val mountPoint: String,
    val region: List<String>,
    val registrationLink: String,
    val rolloutPartList: List<String>,
    val serverIp: String,
    val serverUrl: String,
    val addressType: Int,
    val port: String,
    val username: String,
    val password: String,
    val isRadioMode: Int,
)
