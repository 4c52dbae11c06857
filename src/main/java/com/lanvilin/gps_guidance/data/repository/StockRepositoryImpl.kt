/*
 * Marks a stock device as client-configured by writing the CLIENT_CONFIGURED lifecycle stage
 * through the equipment stock DAO, and returns the DAO's integer result.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.domain.repository.StockRepository

class StockRepositoryImpl(
    private val database: SelriVelSpatiaDatabase
) : StockRepository {
    override fun setStokeDeviceAsConfigured(deviceId: String): Int {
        return database.equipmentStockDao().setStockAsClientConfigured(deviceId, EquipmentLifecycleStage.CLIENT_CONFIGURED)
    }

}
