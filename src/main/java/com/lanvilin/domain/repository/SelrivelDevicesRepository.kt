package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.DeviceEntity

interface SelrivelDevicesRepository {

    /**
     * reset devices
     */
    suspend fun reset(): Complete

    /**
     * Insert or update device
     * @param[deviceEntity] -> entity to write into db
     * @param[isRecreateLocationProvider] -> update location listener
     */
    suspend fun upsert(deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean = true): Result<Int>

    /**
     * Delete device
     * @param[device] -> entity to delete from db
     */
    suspend fun delete(device: DeviceEntity): Result<Int>

    /**
     * make given device active
     * @param[deviceEntity] -> entity to update as active
     */
    suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete

    /**
     * Throws when the read fails or finds no device, because first() on an empty list throws; with
     * several matches only the first is returned.
     */
    suspend fun getActiveDevice(): DeviceEntity = read(ReadSpecification.ActiveDevice).getOrThrow().first()

    /**
     * Only AutoSteerEcu devices are accepted, enforced by the parameter type.
     */
    suspend fun updateAutosteerStateInPrefs(deviceEntity: DeviceEntity.AutoSteerEcu, enable: Boolean): Complete

    suspend fun read(specification: ReadSpecification): Result<List<DeviceEntity>>

    suspend fun migrateEquipmentToDb(): Result<Int>
}
