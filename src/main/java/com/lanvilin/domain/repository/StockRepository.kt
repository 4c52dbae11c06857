/*
 * Marks a stock device as configured by its id, returning an Int.
 */
package com.lanvilin.domain.repository

interface StockRepository {
    fun setStokeDeviceAsConfigured(deviceId: String): Int
}
