/*
 * Maps a row of ntrip_presets: a saved NTRIP caster entry with a mount point, server IP and URL,
 * port, username and password, and a radio-mode flag.
 */
package com.lanvilin.datastore.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "ntrip_presets"
)
/**
 * port is kept as a String and isRadioMode as an Int flag. addressType defaults to 0 and is a
 * plain Int, not an enum column.
 */
data class NTRIPPresets(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "mount_point") val mountPoint: String,
    @ColumnInfo(name = "server_ip") val serverIp: String,
    @ColumnInfo(name = "server_url") val serverUrl: String,
    @ColumnInfo(name = "address_type") val addressType: Int = 0,
    @ColumnInfo(name = "port") val port: String,
    @ColumnInfo(name = "username") val username: String,
    @ColumnInfo(name = "password") val password: String,
    @ColumnInfo(name = "is_radio_mode") val isRadioMode: Int
)
