/*
 * Holds the dashboard state for one connected device, as one of three variants that each pair a
 * device entity with a matching connection subtype. L2Receiver and PowerSteerDualKit also carry
 * vehicle profile and calibration elements, and the latter adds advanced settings and an optional
 * firmware update entity. A change in connection state goes through copyWithDeviceState. When the
 * state is DISABLED, the two receiver variants drop their profile data back to defaults.
 * copyWithDeviceConnection and copyWithDeviceEntity swap in new parts only when their runtime
 * types fit the current variant; otherwise they return the same instance unchanged.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement.ManualWheelOverride
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement.SteeringAdjustmentParameters
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement.HeadingCalibration
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement.PowerSteerProfile
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement.SelectedVehicle
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement.SteeringCalibration
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement.TiltCalibration
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement.TurnAngelCalibration
import com.lanvilin.domain.common.extention.addIf
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.DeviceEntity.AutoSteerEcu
import com.lanvilin.domain.entity.device.DeviceEntity.Receiver
import com.lanvilin.domain.entity.device.DeviceEntity.Receiver.DualKitReceiver
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.domain.entity.vehicle.VehicleType

import java.io.Serializable

/**
 * The base properties are open so each data class can override them with a narrower subtype, which
 * keeps its generated copy typed to the matching entity and connection.
 */
sealed class DeviceDashboardModel(
    open val deviceEntity: DeviceEntity,
    open val deviceDashboardConnection: DeviceDashboardConnection,
) : Serializable {

    /**
     * Every profile element defaults to a freshly constructed instance, so a new L2Receiver starts
     * with no vehicle data.
     */
    data class L2Receiver(
        override val deviceEntity: Receiver,
        override val deviceDashboardConnection: DeviceDashboardConnection.L2Receiver,
        val selectedVehicle: SelectedVehicle = SelectedVehicle(),
        val powerSteerProfile: PowerSteerProfile = PowerSteerProfile(),
        val tiltCalibration: TiltCalibration = TiltCalibration(),
    ) : DeviceDashboardModel(deviceEntity, deviceDashboardConnection) {

        /**
         * Built anew on each access, in a fixed order: selected vehicle, power steer profile, tilt
         * calibration.
         */
        val vehicleProfileElements: List<VehicleProfileElement>
            get() = mutableListOf<VehicleProfileElement>().apply {
                add(selectedVehicle)
                add(powerSteerProfile)
                add(tiltCalibration)
            }

        /**
         * Is null whenever no vehicle details are present in selectedVehicle, including the
         * default SelectedVehicle().
         */
        val vehicleType: VehicleType?
            get() = selectedVehicle.vehicleDetailsEntity?.type

        /**
         * The connection is replaced in both branches. Only the profile data depends on which
         * state is passed.
         */
        override fun copyWithDeviceState(state: ConnectionState): L2Receiver {
            val newConnection = deviceDashboardConnection.copyWithConnectionState(state)
            return when (state) {
                // DISABLED resets all three profile elements to their defaults but keeps
                // deviceEntity. Every other state keeps the existing profile data.
                ConnectionState.DISABLED -> copy(
                    deviceDashboardConnection = newConnection,
                    selectedVehicle = SelectedVehicle(),
                    powerSteerProfile = PowerSteerProfile(),
                    tiltCalibration = TiltCalibration(),
                )

                else -> {
                    copy(deviceDashboardConnection = newConnection)
                }
            }
        }
    }

    /**
     * Extends the L2Receiver data with heading, turn and steering calibrations, advanced steering
     * elements and a nullable firmware update entity that defaults to null.
     */
    data class PowerSteerDualKit(
        override val deviceEntity: Receiver,
        override val deviceDashboardConnection: DeviceDashboardConnection.PowerSteerDualKit,
        val selectedVehicle: SelectedVehicle = SelectedVehicle(),
        val powerSteerProfile: PowerSteerProfile = PowerSteerProfile(),
        val tiltCalibration: TiltCalibration = TiltCalibration(),
        val headingCalibration: HeadingCalibration = HeadingCalibration(),
        val turnAngelCalibration: TurnAngelCalibration = TurnAngelCalibration(),
        val steeringCalibration: SteeringCalibration = SteeringCalibration(),
        val steeringAdjustmentParameters: SteeringAdjustmentParameters = SteeringAdjustmentParameters(),
        val manualWheelOverride: ManualWheelOverride = ManualWheelOverride,
        val powerSteerUpdateEntity: EspFirmwareUpdateEntity? = null,
    ) : DeviceDashboardModel(deviceEntity, deviceDashboardConnection) {

        /**
         * headingCalibration appears only when the entity is a DualKitReceiver. For example, a
         * plain Receiver yields three elements and a DualKitReceiver yields four. toList returns a
         * copy, so the builder list is not exposed.
         */
        val vehicleProfileElements: List<VehicleProfileElement>
            get() = mutableListOf<VehicleProfileElement>().apply {
                add(selectedVehicle)
                add(powerSteerProfile)
                add(tiltCalibration)
                addIf(headingCalibration) { deviceEntity is DualKitReceiver }
            }.toList()

        /**
         * Always exactly two elements, in this order, whatever the device or connection state.
         */
        val advancesElements: List<AdvancesElement>
            get() = listOf(
                steeringAdjustmentParameters,
                manualWheelOverride,
            )

        val vehicleType: VehicleType?
            get() = selectedVehicle.vehicleDetailsEntity?.type

        /**
         * Follows the same pattern as L2Receiver: the connection always changes, and profile data
         * is touched only on DISABLED.
         */
        override fun copyWithDeviceState(state: ConnectionState): PowerSteerDualKit {
            val newConnection = deviceDashboardConnection.copyWithConnectionState(state)
            return when (state) {
                // Every field except deviceEntity goes back to its constructor default, including
                // clearing powerSteerUpdateEntity to null. ManualWheelOverride is a single object,
                // so that same value is reused.
                ConnectionState.DISABLED -> copy(
                    deviceDashboardConnection = newConnection,
                    selectedVehicle = SelectedVehicle(),
                    powerSteerProfile = PowerSteerProfile(),
                    tiltCalibration = TiltCalibration(),
                    headingCalibration = HeadingCalibration(),
                    turnAngelCalibration = TurnAngelCalibration(),
                    steeringCalibration = SteeringCalibration(),
                    steeringAdjustmentParameters = SteeringAdjustmentParameters(),
                    manualWheelOverride = ManualWheelOverride,
                    powerSteerUpdateEntity = null,
                )

                else -> {
                    copy(deviceDashboardConnection = newConnection)
                }
            }
        }

    }

    /**
     * Carries no profile data, so a change in connection state has nothing else to reset.
     */
    data class Autosteer(
        override val deviceEntity: DeviceEntity.AutoSteerEcu,
        override val deviceDashboardConnection: DeviceDashboardConnection.Autosteer,
    ) : DeviceDashboardModel(
        deviceEntity = deviceEntity,
        deviceDashboardConnection = deviceDashboardConnection,
    ) {
        /**
         * Every state, DISABLED included, only replaces the connection.
         */
        override fun copyWithDeviceState(state: ConnectionState): Autosteer {
            val newConnection = deviceDashboardConnection.copyWithConnectionState(state)
            return copy(
                deviceDashboardConnection = newConnection,
            )
        }
    }

    /**
     * Makes a new version of the state with a new connection and new detailed info.
     * If the connection or entity does not match the right types, returns this
     */
    fun copyWithDeviceConnection(
        deviceEntity: DeviceEntity,
        deviceConnection: DeviceDashboardConnection
    ): DeviceDashboardModel {
        // The when is exhaustive over the sealed subclasses, so it needs no else, and a new
        // variant must get its own branch here. Both the connection and the entity must match. If
        // either fails, for example an L2Receiver given an Autosteer connection, the model comes
        // back unchanged rather than half-updated.
        return when (this) {
            is Autosteer -> {
                if (
                    (deviceConnection is DeviceDashboardConnection.Autosteer) &&
                    (deviceEntity is AutoSteerEcu)
                ) {
                    this.copy(deviceEntity = deviceEntity, deviceDashboardConnection = deviceConnection)
                } else {
                    this
                }
            }

            is L2Receiver -> {
                if (
                    (deviceConnection is DeviceDashboardConnection.L2Receiver) &&
                    (deviceEntity is Receiver)
                ) {
                    this.copy(deviceEntity = deviceEntity, deviceDashboardConnection = deviceConnection)
                } else {
                    this
                }
            }

            is PowerSteerDualKit -> {
                // Any Receiver is accepted, DualKitReceiver included. Changing between them
                // changes the output of vehicleProfileElements.
                if (
                    (deviceConnection is DeviceDashboardConnection.PowerSteerDualKit) &&
                    (deviceEntity is Receiver)
                ) {
                    this.copy(deviceEntity = deviceEntity, deviceDashboardConnection = deviceConnection)
                } else {
                    this
                }
            }
        }
    }

    /**
     * Makes a new version of the state with a new deviceEntity.
     * If the entity is not the right type, returns this
     */
    fun copyWithDeviceEntity(deviceEntity: DeviceEntity,): DeviceDashboardModel {
        // Uses the same type gate as copyWithDeviceConnection, but leaves the connection
        // untouched. An AutoSteerEcu passed to a receiver variant, or a Receiver passed to
        // Autosteer, returns this.
        return when (this) {
            is Autosteer -> {
                if (deviceEntity is AutoSteerEcu) {
                    this.copy(deviceEntity = deviceEntity)
                } else {
                    this
                }
            }
            is L2Receiver -> {
                if (deviceEntity is Receiver) {
                    this.copy(deviceEntity = deviceEntity)
                } else {
                    this
                }
            }

            is PowerSteerDualKit -> {
                if (deviceEntity is Receiver) {
                    this.copy(deviceEntity = deviceEntity)
                } else {
                    this
                }
            }
        }
    }

    /**
     * Each variant narrows the return type to itself, so callers holding a concrete variant keep
     * its type across state changes.
     */
    abstract fun copyWithDeviceState(state: ConnectionState): DeviceDashboardModel
}
