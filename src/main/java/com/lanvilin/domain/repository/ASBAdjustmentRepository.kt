/*
 * Stores, reads and deletes steering adjustment presets. It also moves an adjustment between the
 * app and a receiver, and reads and writes the algorithm type and the ahead time.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

interface ASBAdjustmentRepository {
    suspend fun upsertASBAdjustment(adjustmentEntity: ASBAdjustmentEntity): Int
    suspend fun getASBAdjustmentPreset(): List<ASBAdjustmentEntity>
    /**
     * Reading takes the receiver to ask, while saving at the next line takes only the adjustment
     * and returns it as a nullable entity.
     */
    suspend fun getASBAdjustmentFromDevice(deviceEntity: DeviceEntity.Receiver): ASBAdjustmentEntity?
    suspend fun saveASBAdjustmentToDevice(adjustmentEntity: ASBAdjustmentEntity): ASBAdjustmentEntity?
    suspend fun deleteASBAdjustmentPreset(adjustmentEntity: ASBAdjustmentEntity): Int
    /**
     * These four getters and setters take no device argument, unlike the device read above.
     */
    suspend fun getAlgorithmType(): AlgorithmType?
    suspend fun setAlgorithmType(algorithmType: AlgorithmType): AlgorithmType?
    suspend fun getAheadTime(): Int?
    suspend fun setAheadTime(aheadTime: Int): Int?
}
