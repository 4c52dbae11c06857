/*
 * A serializable provider record whose equality uses only mountPoint, port, serverIp and
 * authorization. Two entries that differ only in id, name, source or other fields count as the
 * same provider in sets and maps.
 */
package com.lanvilin.domain.entity

import java.io.Serializable

data class NtripProviderEntity(
    val id: Int = 0,
    val name: String = "",
    val createTime: Long = 0L,
    val country: String = "",
    val email: String = "",
    val mountPoint: String = "",
    val registrationLink: String = "",
    val serverIp: String = "",
    val serverUrl: String = "",
    val port: String = "",
    val authorization: String = "",
    val source: NtripProvidersSource,
    val isRadioMode: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NtripProviderEntity

        if (mountPoint != other.mountPoint) return false
        if (port != other.port) return false
        if (serverIp != other.serverIp) return false
        if (authorization != other.authorization) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal providers get equal hashes;
        // change both methods together.
        var result = mountPoint.hashCode()
        result = 31 * result + port.hashCode()
        result = 31 * result + serverIp.hashCode()
        result = 31 * result + authorization.hashCode()
        return result
    }
}
