package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

/**
 * Represents a vehicle details.
 * Contains all necessary information to display vehicle details in ui
 *
 * @param vehicleDetails vehicle details entity.
 * @param availableProfiles Optional list of available asb installation profiles.
 * @param implementType Type of the implement.
 */
data class MachineryVehicle(
    val vehicleDetails: VehicleDetailsEntity,
    val availableProfiles: List<ASBInstallationEntity> = emptyList(),
    val implementType: ImplementType? = null
)

/** A vehicle with its installation profiles, as the vehicles map of the use cases holds them. */
fun Map.Entry<VehicleDetailsEntity, List<ASBInstallationEntity>>.toMachineryVehicle() =
    MachineryVehicle(vehicleDetails = key, availableProfiles = value)

/** An implement with its implement type. */
fun Map.Entry<VehicleDetailsEntity, ImplementType?>.toImplementVehicle() =
    MachineryVehicle(vehicleDetails = key, implementType = value)
