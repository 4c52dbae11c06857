/*
 * Sends a handshake number and gets back an Int inside a Result.
 */
package com.lanvilin.domain.repository

interface SteerReadyConfigRepository {
    suspend fun sendHandshake(handshakeNumber: Int): Result<Int>
}
