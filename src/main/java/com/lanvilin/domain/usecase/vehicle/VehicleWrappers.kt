/*
 * Groups vehicle data for the vehicle use cases. The groups are one vehicle with one installation,
 * vehicles mapped to their installations or to their implement, and the parameters for creating an
 * installation profile.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

/**
 * Pairs one vehicle with one of its installations.
 */
data class VehicleEntitiesWrapper(
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val asbInstallationEntity: ASBInstallationEntity,
)

sealed class VehicleEntityWrapper {
    /**
     * Each vehicle key maps to its list of installations, so a lookup depends on
     * VehicleDetailsEntity equality.
     */
    data class VehicleWithRelatedInstallations(
        val vehicleMap: Map<VehicleDetailsEntity, List<ASBInstallationEntity>>,
    ) : VehicleEntityWrapper()

    /**
     * A null value maps a vehicle to no implement type.
     */
    data class ImplementWithRelatedInfo(
        val implementMap: Map<VehicleDetailsEntity, ImplementType?>,
    ) : VehicleEntityWrapper()
}

/**
 * A new installation profile: for the active vehicle, or for another vehicle (inactive).
 */
sealed class CreateAsbInstallation {
    /**
     * Declared on the parent so that callers can read the placement and the profile flag without
     * checking which case they hold.
     */
    abstract val placement: ControllerPlacement
    abstract val isSteerReadyProfile: Boolean

    /**
     * Creates the profile for the active vehicle; isSteerReadyProfile defaults to false here and
     * in Another.
     */
    data class Active(
        override val placement: ControllerPlacement,
        override val isSteerReadyProfile: Boolean = false,
    ) : CreateAsbInstallation()

    /**
     * Only this case carries a vehicle id; Active takes its vehicle from the active one.
     */
    data class Another(
        val vehicleId: Int,
        override val placement: ControllerPlacement,
        override val isSteerReadyProfile: Boolean = false,
    ) : CreateAsbInstallation()
}
