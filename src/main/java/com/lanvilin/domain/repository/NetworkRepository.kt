/*
 * Streams network availability as Results of Boolean, failures included.
 */
package com.lanvilin.domain.repository

import kotlinx.coroutines.flow.Flow

interface NetworkRepository {
    fun listenToNetworkAvailability(): Flow<Result<Boolean>>
}
