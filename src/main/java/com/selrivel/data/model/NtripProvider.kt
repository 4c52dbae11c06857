/*
 * Domain model of an NTRIP caster login, with asEntity for Room storage. A new provider has id 0,
 * so Room assigns the key, and createDate defaults to the construction time in epoch milliseconds.
 */
package com.selrivel.data.model

import com.selrivel.data.db.entity.NtripProviderEntity
import com.selrivel.model.AddressType

data class NtripProvider(
    val id: Int = 0,
    val name: String,
    val createDate: Long = System.currentTimeMillis(),
    val urlAddress: String = "",
    val ipAddress: String = "",
    val addressType: AddressType = AddressType.IP,
    val port: Int,
    val mountpoint: String,
    val login: String,
    val password: String,
)

fun NtripProvider.asEntity() = NtripProviderEntity(
    id = id,
    name = name,
    createDate = createDate,
    urlAddress = urlAddress,
    ipAddress = ipAddress,
    addressType = addressType.value,
    port = port,
    mountpoint = mountpoint,
    login = login,
    password = password,
)
