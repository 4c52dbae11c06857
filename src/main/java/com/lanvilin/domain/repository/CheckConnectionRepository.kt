/*
 * Checks the network connection and the network type once through suspend calls, or continuously
 * as flows; connection answers are wrapped in Result, network types are not.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.connection.NetworkConnectionEntity
import com.lanvilin.domain.entity.connection.NetworkType
import kotlinx.coroutines.flow.Flow

interface CheckConnectionRepository {
    suspend fun checkConnection(): Result<NetworkConnectionEntity>
    suspend fun getNetworkType(): NetworkType
    fun observeCheckConnection(): Flow<Result<NetworkConnectionEntity>>
    fun observeNetworkType(): Flow<NetworkType>
}
