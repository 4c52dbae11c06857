package com.selrivel.device.controller.db.dao

import com.selrivel.device.controller.db.entity.FirmwarePackDto
import kotlinx.coroutines.flow.Flow

@Deprecated("")
interface FirmwareDao : BaseDao<FirmwarePackDto> {
    suspend fun deleteAll()

    fun getAll(): Flow<List<FirmwarePackDto>>

    // Replaces every stored firmware pack with the given list.
    suspend fun updateData(firmwares: List<FirmwarePackDto>) {
        // Delete must come first, or the freshly inserted packs would be wiped too; an empty list
        // leaves none stored.
        deleteAll()
        insertAll(firmwares)
    }
}
