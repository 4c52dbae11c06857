/*
 * Models the steps of a vehicle profile as a serializable sealed hierarchy. Each step reports
 * whether it is enabled and derives isCompleted from its own fields rather than storing it. Most
 * steps take enabled from the caller. The vehicle selection step is always enabled, and the tilt
 * step derives enabled from whether an installation is present.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType

import java.io.Serializable

/**
 * Subtypes that override enabled pass the same value up to this constructor, so the base and
 * overridden values match.
 */
sealed class VehicleProfileElement(open val enabled: Boolean) : Serializable {

    abstract val isCompleted: Boolean

    data class SelectedVehicle(
        val vehicleDetailsEntity: VehicleDetailsEntity? = null,
        val asbInstallationEntity: ASBInstallationEntity? = null
    ) : VehicleProfileElement(true) {

        override val isCompleted: Boolean
            get() = vehicleDetailsEntity != null
    }

    data class SteeringCalibration(
        override val enabled: Boolean = false,
        val installationId: Int = 0,
        private val isCalibrated: Boolean = false,
        val isShown: Boolean = false
    ) : VehicleProfileElement(enabled) {

        override val isCompleted: Boolean
            get() = isCalibrated
    }

    data class TurnAngelCalibration(
        override val enabled: Boolean = false,
        val installationId: Int = 0,
        private val isCalibrated: Boolean = false
    ) : VehicleProfileElement(enabled) {

        override val isCompleted: Boolean
            get() = isCalibrated
    }

    data class HeadingCalibration(
        override val enabled: Boolean = false,
        val installationId: Int = 0,
        private val isCalibrated: Boolean = false
    ) : VehicleProfileElement(enabled) {

        override val isCompleted: Boolean
            get() = isCalibrated
    }

    data class PowerSteerProfile(
        override val enabled: Boolean = false,
        val vehicleDetailsEntity: VehicleDetailsEntity? = null,
        val asbInstallationEntity: ASBInstallationEntity? = null
    ) : VehicleProfileElement(enabled) {

        override val isCompleted: Boolean
            get() = asbInstallationEntity != null
    }

    data class TiltCalibration(
        val vehicleName: String? = null,
        val vehicleType: VehicleType = VehicleType.VEHICLE,
        val asbInstallationEntity: ASBInstallationEntity? = null
    ) : VehicleProfileElement(asbInstallationEntity != null) {

        override val isCompleted: Boolean
            get() = asbInstallationEntity?.isCalibrated == true
    }
}
