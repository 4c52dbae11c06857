/*
 * Stores NTRIP caster settings as Room rows in the ntrip_provider table and maps each row to the
 * NtripProvider model. The address type is kept as an Int column and turned back into an
 * AddressType when read.
 */
package com.selrivel.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selrivel.data.model.NtripProvider
import com.selrivel.model.AddressType

/**
 * An id of 0 makes Room pick a new key on insert.
 */
@Entity(tableName = "ntrip_provider")
data class NtripProviderEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    @ColumnInfo(name = "create_date")
    val createDate: Long,
    @ColumnInfo(name = "url_address")
    val urlAddress: String,
    @ColumnInfo(name = "ip_address")
    val ipAddress: String,
    @ColumnInfo(name = "address_type")
    val addressType: Int,
    val port: Int,
    val mountpoint: String,
    val login: String,
    val password: String,
)

/**
 * The Int column goes through AddressType.valueOf; NtripProvider.asEntity does the reverse with
 * addressType.value.
 */
fun NtripProviderEntity.asExternalModel() = NtripProvider(
    id = id,
    name = name,
    createDate = createDate,
    urlAddress = urlAddress,
    ipAddress = ipAddress,
    addressType = AddressType.valueOf(addressType),
    port = port,
    mountpoint = mountpoint,
    login = login,
    password = password,
)
