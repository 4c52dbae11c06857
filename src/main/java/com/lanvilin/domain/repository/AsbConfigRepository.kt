/*
 * Sends an installation configuration to a receiver's antenna and reads it back. It also reads and
 * updates the autosteering disengage status and the low-speed flag. Sending reports success as
 * Result<Complete>, while reading returns the vehicle details and the installation together as a
 * pair inside a Result.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

interface AsbConfigRepository {
    suspend fun sendConfigToAntenna(asbInstallationEntity: ASBInstallationEntity): Result<Complete>
    suspend fun getAutosteeringDisengageStatus(deviceEntity: DeviceEntity.Receiver): AutosteeringDisengageStatus
    suspend fun updateAutosteeringDisengageStatus(deviceEntity: DeviceEntity.Receiver, autosteeringDisengageStatus: AutosteeringDisengageStatus): AutosteeringDisengageStatus
    suspend fun isLowSpeed(): Boolean
    suspend fun updateLowSpeed(isLowSpeed: Boolean): Boolean
    /**
     * wheelAngle is nullable, so a read may be made without a wheel angle.
     */
    suspend fun getConfigFromAntenna(deviceEntity: DeviceEntity.Receiver, wheelAngle: Double?): Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>>
}
