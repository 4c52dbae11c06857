/*
 * Holds the devices dashboard view state, which is either empty or a loaded list of per-device
 * models with a selected id and a safety-acceptance flag. DevicesLoaded is immutable: each update
 * method returns a new instance, and most of them go through findAndCopy, which rewrites only the
 * first model whose device id matches. If no model matches, findAndCopy returns the same instance
 * unchanged. The computed properties read the active device, so their results follow whatever the
 * latest copy holds. The connection-start and disconnect methods rewrite every model at once
 * instead of one.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardConnection
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.dashboard.model.getActiveDeviceDetailsEntity
import com.lanvilin.asb_connect.presentation.dashboard.model.getSelectedId
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState
import com.selrivel.selrivel_sdk.model.RtcmSource

/**
 * Screens switch on the two subtypes to choose between an empty dashboard and the device list.
 */
sealed class DevicesDashboardState : IViewState {

    object NoDevices: DevicesDashboardState()

    /**
     * selectedId defaults to a value computed from the list passed in at construction; copy()
     * keeps the current selectedId unless a new one is given, so replacing the list does not
     * reselect.
     */
    data class DevicesLoaded(
        val deviceDashboardModels: List<DeviceDashboardModel>,
        val selectedId: String = deviceDashboardModels.getSelectedId(),
        val isSafetyAccepted: Boolean = false
    ) : DevicesDashboardState() {

        /**
         * Recomputed on each read; first throws NoSuchElementException if no model carries
         * selectedId, for example when the selected device has been dropped from the list.
         */
        val selectedDeviceDetails: DeviceDashboardModel get() = deviceDashboardModels.first { it.deviceEntity.id == selectedId }

        /**
         * Nullable and recomputed on each read, so it reflects the list of the instance it is read
         * from.
         */
        val activeDeviceDetails: DeviceDashboardModel? get() = deviceDashboardModels.getActiveDeviceDetailsEntity()

        val isStartNavigationAvailable: Boolean
            get() {
                // A PowerSteerDualKit needs a connection, a completed vehicle and a completed
                // steer profile; any other model type needs only a connection; no active device
                // gives false.
                return when (val device = activeDeviceDetails) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        val isConnected =
                            device.deviceDashboardConnection.connectionState == ConnectionState.CONNECTED
                        val isSelectedVehicleSet = device.selectedVehicle.isCompleted
                        val isSteerProfileSet = device.powerSteerProfile.isCompleted
                        isConnected && isSelectedVehicleSet && isSteerProfileSet
                    }
                    null -> false
                    else -> device.deviceDashboardConnection.connectionState == ConnectionState.CONNECTED
                }
            }

        val isCalibratedDueToAlgorithmType: Boolean
            get() {
                return when (val device = activeDeviceDetails) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        // Calibration only matters for pure pursuit algorithms
                        if (device.steeringAdjustmentParameters.algorithmType?.isPurePursuitAlgoType() != true) {
                            // Also reached when algorithmType is null: the safe call yields null,
                            // null != true holds, and the device counts as calibrated.
                            true
                        } else {
                            // Which calibrations are required depends on the receiver subtype
                            // behind the dual kit model.
                            when (val receiver = device.deviceEntity) {
                                is DeviceEntity.Receiver.DualKitReceiver -> {
                                    // A dual kit receiver needs tilt, heading and turn-angle
                                    // calibration all completed.
                                    device.tiltCalibration.isCompleted
                                            && device.headingCalibration.isCompleted
                                            && device.turnAngelCalibration.isCompleted
                                }
                                is DeviceEntity.Receiver.SelriVelReceiver -> {
                                    // Only the first controller is considered; with no controllers
                                    // the provider type is null and the else branch applies.
                                    val controller = receiver.controllers.firstOrNull()
                                    when (controller?.providerType) {
                                        // A STEER_READY controller counts as calibrated without
                                        // checking any calibration step.
                                        EquipmentProviderType.STEER_READY,
                                        -> {
                                            true
                                        }
                                        else -> {
                                            // Other providers, or none at all, need tilt and
                                            // turn-angle calibration but not heading.
                                            device.tiltCalibration.isCompleted
                                                    && device.turnAngelCalibration.isCompleted
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Without an active device nothing is calibrated; model types other than
                    // PowerSteerDualKit are always treated as calibrated.
                    null -> false
                    else -> true
                }
            }

        /**
         * Replaces both the device entity and the connection of the matching model.
         */
        fun copyWithDeviceConnectionEntity(
            deviceEntity: DeviceEntity,
            deviceDashboardConnection: DeviceDashboardConnection,
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                it.copyWithDeviceConnection(
                    deviceEntity,
                    deviceDashboardConnection
                )
            }
        }

        /**
         * Only PowerSteerDualKit models change. The adjustment entity, which may be null, is
         * passed as the first argument of the parameters copy, and every other model type is
         * returned as it is.
         */
        fun copyWithAdvancesElements(
            deviceEntity: DeviceEntity.Receiver,
            asbAdjustmentEntity: ASBAdjustmentEntity?
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                when (it) {
                    is DeviceDashboardModel.PowerSteerDualKit -> it.copy(
                        steeringAdjustmentParameters = it.steeringAdjustmentParameters.copy(
                            asbAdjustmentEntity
                        )
                    )
                    else -> it
                }
            }
        }

        /**
         * Keeps the rest of the existing connection and replaces only its mount point and RTCM
         * source; the entity is also replaced with the one given.
         */
        fun copyWithMountPointAndRtcmSorce(
            deviceEntity: DeviceEntity.Receiver,
            mountPoint: String,
            rtcmSource: RtcmSource
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                it.copyWithDeviceConnection(
                    deviceEntity,
                    it.deviceDashboardConnection.copyWithMountPointAndRtcmSource(mountPoint, rtcmSource)
                )
            }
        }

        /**
         * Rebuilds every vehicle-dependent section from the two entities. A null vehicle disables
         * the calibration entries, and a null installation gives installationId 0 and isCalibrated
         * false. Example: vehicle present, installation null leads to heading enabled = true,
         * installationId = 0, isCalibrated = false.
         */
        fun copyWithVehicleElements(
            deviceEntity: DeviceEntity.Receiver,
            vehicleDetailsEntity: VehicleDetailsEntity?,
            asbInstallationEntity: ASBInstallationEntity?
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                when (it) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        // The tilt section falls back to VehicleType.VEHICLE when no vehicle is
                        // given; the turn-angle and steering flags come from the vehicle and the
                        // heading flag comes from the installation.
                        it.copy(
                            selectedVehicle = it.selectedVehicle.copy(
                                vehicleDetailsEntity,
                                asbInstallationEntity
                            ),
                            powerSteerProfile = it.powerSteerProfile.copy(
                                vehicleDetailsEntity != null,
                                vehicleDetailsEntity,
                                asbInstallationEntity
                            ),
                            tiltCalibration = it.tiltCalibration.copy(
                                vehicleDetailsEntity?.vehicleProfileName,
                                vehicleDetailsEntity?.type ?: VehicleType.VEHICLE,
                                asbInstallationEntity
                            ),
                            headingCalibration = it.headingCalibration.copy(
                                enabled = vehicleDetailsEntity != null,
                                installationId = asbInstallationEntity?.id ?: 0,
                                isCalibrated = asbInstallationEntity?.isHeadingCalibrated ?: false
                            ),
                            turnAngelCalibration = it.turnAngelCalibration.copy(
                                enabled = vehicleDetailsEntity != null,
                                installationId = asbInstallationEntity?.id ?: 0,
                                isCalibrated = vehicleDetailsEntity?.isWheelAngleCalibrated
                                    ?: false
                            ),
                            steeringCalibration = it.steeringCalibration.copy(
                                enabled = vehicleDetailsEntity != null,
                                installationId = asbInstallationEntity?.id ?: 0,
                                isCalibrated = vehicleDetailsEntity?.isSteerCalibrated ?: false
                            )
                        )
                    }
                    is DeviceDashboardModel.L2Receiver -> {
                        // An L2Receiver is updated only when its first controller is ASB_L2, and
                        // only the vehicle, profile and tilt sections change; with any other or no
                        // controller the model stays unchanged.
                        val controller = it.deviceEntity.controllers.firstOrNull()
                        when (controller?.providerType) {
                            EquipmentProviderType.ASB_L2 -> {
                                it.copy(
                                    selectedVehicle = it.selectedVehicle.copy(
                                        vehicleDetailsEntity,
                                        asbInstallationEntity
                                    ),
                                    powerSteerProfile = it.powerSteerProfile.copy(
                                        vehicleDetailsEntity != null,
                                        vehicleDetailsEntity,
                                        asbInstallationEntity
                                    ),
                                    tiltCalibration = it.tiltCalibration.copy(
                                        vehicleDetailsEntity?.vehicleProfileName,
                                        vehicleDetailsEntity?.type ?: VehicleType.VEHICLE,
                                        asbInstallationEntity
                                    )
                                )
                            }
                            else -> it
                        }
                    }
                    else -> it
                }
            }
        }

        /**
         * isShown is true only when canCalibrate is true and the first controller is not
         * STEER_READY. Example: canCalibrate = true with no controllers makes the provider type
         * null, which falls to else and gives true.
         */
        fun copyWithSteeringCalibration(
            deviceEntity: DeviceEntity.Receiver,
            canCalibrate: Boolean
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                when (it) {
                    is DeviceDashboardModel.PowerSteerDualKit -> {
                        it.copy(
                            steeringCalibration = it.steeringCalibration.copy(
                                isShown = if (canCalibrate) {
                                    when (it.deviceEntity.controllers.firstOrNull()?.providerType) {
                                        EquipmentProviderType.STEER_READY -> false
                                        else -> true
                                    }
                                } else {
                                    false
                                }
                            )
                        )
                    }
                    else -> it
                }
            }
        }

        /**
         * Stores the firmware update entity on dual kit models; passing null clears it.
         */
        fun copyWithPowerSteerVersionEntity(
            deviceEntity: DeviceEntity.Receiver,
            powerSteerUpdateEntity: EspFirmwareUpdateEntity?
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                when (it) {
                    is DeviceDashboardModel.PowerSteerDualKit -> it.copy(
                        powerSteerUpdateEntity = powerSteerUpdateEntity
                    )
                    else -> it
                }
            }
        }

        /**
         * Every model becomes DISABLED and its entity inactive. selectedId and isSafetyAccepted
         * are left as they are.
         */
        fun copyAsDisconnect(): DevicesLoaded {
            return copy(
                deviceDashboardModels = deviceDashboardModels.map { deviceDetails ->
                    val deviceEntity = deviceDetails.deviceEntity
                    deviceDetails
                        .copyWithDeviceState(ConnectionState.DISABLED)
                        .copyWithDeviceEntity(
                            when (deviceEntity) {
                                is DeviceEntity.AutoSteerEcu -> deviceEntity.copy(isActiveDevice = false)
                                is DeviceEntity.Receiver -> deviceEntity.copyWithActiveState(false)
                            }
                        )
                }
            )
        }

        /**
         * Only the model whose id matches becomes CONNECTING and active; all others become
         * DISABLED and inactive. Example: with devices A, B and C and id B, B is CONNECTING and
         * active while A and C are DISABLED.
         */
        fun copyWithStartDeviceConnection(
            deviceEntity: DeviceEntity
        ): DevicesLoaded {
            return copy(
                deviceDashboardModels = deviceDashboardModels.map { deviceDetails ->
                    val isMatchId = deviceDetails.deviceEntity.id == deviceEntity.id
                    val connectionState = if (isMatchId) {
                        ConnectionState.CONNECTING
                    } else {
                        ConnectionState.DISABLED
                    }
                    val detailsEntity = deviceDetails.deviceEntity
                    deviceDetails
                        .copyWithDeviceState(connectionState)
                        .copyWithDeviceEntity(
                            when (detailsEntity) {
                                is DeviceEntity.AutoSteerEcu -> {
                                    detailsEntity.copy(isActiveDevice = isMatchId)
                                }
                                is DeviceEntity.Receiver -> {
                                    detailsEntity.copyWithActiveState(isMatchId)
                                }
                            }
                        )
                }
            )
        }

        /**
         * A null type makes the pure-pursuit check fail, so isCalibratedDueToAlgorithmType reports
         * true while this is the active device.
         */
        fun copyWithAlgoType(deviceEntity: DeviceEntity.Receiver, algoType: AlgorithmType?): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                when (it) {
                    is DeviceDashboardModel.PowerSteerDualKit -> it.copy(
                        steeringAdjustmentParameters = it.steeringAdjustmentParameters.copy(
                            algorithmType = algoType
                        )
                    )
                    else -> it
                }
            }
        }

        /**
         * Changes only the RSSI value inside the existing connection, along with the entity.
         */
        fun copyWithRtcmSource(
            deviceEntity: DeviceEntity.Receiver,
            rssiSignal: Int
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                it.copyWithDeviceConnection(
                    deviceEntity,
                    it.deviceDashboardConnection.copyWithRssiSignal(rssiSignal)
                )
            }
        }

        /**
         * Replaces only the CAN communication state of the matching connection.
         */
        fun copyWithCanCommunication(
            deviceEntity: DeviceEntity.Receiver,
            connectionState: ConnectionState
        ): DevicesLoaded {
            return findAndCopy(deviceEntity.id) {
                it.copyWithDeviceConnection(
                    deviceEntity,
                    it.deviceDashboardConnection.copyWithCanCommunication(connectionState)
                )
            }
        }

        /**
         * Returns null when no model has this id; otherwise returns the connection of the first
         * match.
         */
        fun getConnectionById(deviceEntityId: String): DeviceDashboardConnection? {
            return deviceDashboardModels.firstOrNull { it.deviceEntity.id == deviceEntityId }
                ?.deviceDashboardConnection
        }

        /**
         * Works on a mutable copy, so the current instance's list is never modified. Only the
         * first model with the id is passed to block, and a missing id returns this unchanged.
         */
        private fun findAndCopy(
            deviceEntityId: String,
            block: (DeviceDashboardModel) -> DeviceDashboardModel
        ): DevicesLoaded {
            val targetList = deviceDashboardModels.toMutableList()
            val updatedIndex = targetList.indexById(deviceEntityId)
            if (updatedIndex != null) {
                targetList[updatedIndex] =
                    targetList[updatedIndex].let(block)
                return copy(deviceDashboardModels = targetList)
            }
            return this
        }

        /**
         * Converts indexOfFirst's -1 into null, so callers cannot use it as an index by mistake.
         */
        private fun List<DeviceDashboardModel>.indexById(id: String): Int? {
            return indexOfFirst { it.deviceEntity.id == id }.let {
                when (it) {
                    -1 -> null
                    else -> it
                }
            }
        }
    }
}
