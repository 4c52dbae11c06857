/*
 * Declares the storage contract for vehicles, their ASB installations and calibration parameters,
 * all as suspend calls that must run inside a coroutine. Vehicles are looked up by id, by type,
 * with combines or by device, and installations are read, upserted and deleted per vehicle, with
 * one marked active by its id. Wheel base, turn radius, offset and tilt or bearing compensation
 * are updated through it as well. Most writes return an Int.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import mobi.lanvilin.sync.exception.DocumentProccessException

interface ASBInstallationRepository {
    /**
     * This is the only getter that wraps its value in a Result, so callers must unwrap it or
     * handle failure.
     */
    suspend fun getTiltCompensationEntity(id: Int): Result<CompensationParamsEntity>

    suspend fun getInstallationCount(): Int

    suspend fun getASBInstallationEntity(id: Int): ASBInstallationEntity

    suspend fun getActiveASBInstallationEntity(vehicleId: Int): ASBInstallationEntity

    suspend fun getVehicles(): List<VehicleDetailsEntity>

    suspend fun getVehicle(vehicleId: Int): VehicleDetailsEntity

    suspend fun getVehiclesWithCombines(): List<VehicleDetailsEntity>

    suspend fun getVehiclesWithType(vehicleType: VehicleType): List<VehicleDetailsEntity>

    suspend fun getASBInstallationByVehicle(vehicleId: Int): List<ASBInstallationEntity>

    suspend fun deleteASBInstallation(installationId: Int): Int

    suspend fun deleteVehicleDetails(vehicle: VehicleDetailsEntity): Int

    @Throws(DocumentProccessException::class)
    suspend fun deleteVehicleAndInstallation(vehicle: VehicleDetailsEntity, installation: ASBInstallationEntity): Int

    suspend fun upsertVehicleDetailsEntity(vehicle: VehicleDetailsEntity): Int

    suspend fun setInstallationAsActive(installationId: Int): Int

    /**
     * This overload also takes the owning vehicle and returns an installation entity instead of an
     * Int.
     */
    suspend fun upsertASBInstallation(vehicle: VehicleDetailsEntity, installation: ASBInstallationEntity): ASBInstallationEntity

    @Throws(DocumentProccessException::class)
    suspend fun updateASBInstallation(installation: ASBInstallationEntity): Int

    suspend fun upsertASBInstallation(installation: ASBInstallationEntity): Int

    /**
     * This is the only vehicle lookup with a nullable result, so callers must handle null.
     */
    suspend fun getActiveVehicleDetailsEntity(deviceEntity: DeviceEntity): VehicleDetailsEntity?

    suspend fun calculateAndUpdateMinimalTurnRadius()

    /**
     * Like the turn-radius call, it takes no input and returns nothing, so the implementation
     * decides which data it acts on.
     */
    suspend fun validateAndUpdateOffset()

    suspend fun updateVehicleWheelBase(vehicle: VehicleDetailsEntity, wheelBase: Double): Int

    suspend fun setTiltCalibrationParam(compensationParamsEntity: CompensationParamsEntity): Int

    suspend fun setBearingCalibrationParam(compensationParamsEntity: CompensationParamsEntity): Int
}
