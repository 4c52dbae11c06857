/*
 * Snapshot of whether the network is up and which kind is in use.
 */
package com.lanvilin.domain.entity.connection

data class NetworkConnectionEntity(
    val isConnected: Boolean,
    val networkType: NetworkType,
)
