/*
 * Holds the events that turn the previous dashboard state into the next one, each through its own
 * reduce. Every event except NoSavedDevices and OnDevicesLoaded returns a NoDevices state
 * unchanged. For a DevicesLoaded state, most events hand their payload to a copy helper on the
 * state, keyed by a receiver entity. OnDevicesLoaded merges a fresh device list into the existing
 * dashboard models and works out which device stays selected. OnDeviceConnectionChanged turns a
 * domain connection report into connection, NTRIP, power wheel and internet states on the matching
 * dashboard connection.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.mapper.copyOrCreate
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.CONNECTED
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.CONNECTING
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.DISABLED
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState.NEED_ATTENTION
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardConnection
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.dashboard.model.getActiveDeviceEntity
import com.lanvilin.asb_connect.presentation.dashboard.model.getSelectedId
import com.lanvilin.asb_connect.presentation.dashboard.model.sortedByIsActiveAndId
import com.lanvilin.domain.entity.connection.SelrivelDeviceConnection
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.DeviceEntity.Receiver
import com.lanvilin.domain.entity.firmware.EspFirmwareUpdateEntity
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality

/**
 * The when expressions below have no else branch, so they compile only while NoDevices and
 * DevicesLoaded cover every state; adding another state type means adding a branch to each reduce.
 */
sealed class DashboardReduceEvent : IReduceEvent<DevicesDashboardState> {

    /**
     * Ignores the previous state entirely, so models, selection and the safety flag are all
     * dropped.
     */
    object NoSavedDevices : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return DevicesDashboardState.NoDevices
        }
    }

    object OnActiveDeviceDisconnected : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> previousState.copyAsDisconnect()
                is DevicesDashboardState.NoDevices -> previousState
            }
        }
    }

    /**
     * Receives the whole current device list; entries missing from it are not kept, because the
     * result is built only from deviceEntities.
     */
    data class OnDevicesLoaded(val deviceEntities: List<DeviceEntity>) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {

            // Merges each incoming entity with the model that has the same id, if there is one.
            // Results that come back null from copyOrCreate are dropped by mapNotNull, and the
            // list is then ordered by sortedByIsActiveAndId.
            fun List<DeviceEntity>.mapWithExistingData(
                params: List<DeviceDashboardModel>,
                resetState: Boolean,
                isSafetyAccept: Boolean
            ): List<DeviceDashboardModel> =
                mapNotNull { update ->
                    val existingElement = params.find { it.deviceEntity.id == update.id }
                    existingElement.copyOrCreate(update, resetState)
                }.sortedByIsActiveAndId()

            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    // Either id may be null when no device is active.
                    val previousActiveId = previousState.activeDeviceDetails?.deviceEntity?.id
                    val updateActiveId = deviceEntities.getActiveDeviceEntity()?.id
                    // Reset is true whenever the active id changes, in either direction. Example:
                    // active A then B, A then none, or none then B all reset. None then none, or A
                    // then A, keeps the existing data.
                    val resetState = previousActiveId != updateActiveId
                    val isSafetyAccept = previousState.isSafetyAccepted
                    val updatedDeviceEntities =
                        deviceEntities.mapWithExistingData(previousState.deviceDashboardModels, resetState, isSafetyAccept)
                    val previousSelectedId = previousState.selectedId

                    // A newly active device gets selected; otherwise keep the previous selection while it still exists
                    val updateSelectedId =
                        if (previousActiveId != updateActiveId && updateActiveId != null)
                            // Example: previous active A, selected C, new active B, so B is
                            // selected. If A stays active and C is still listed, C stays selected.
                            // If C has gone, getSelectedId picks one from the new list. If the
                            // active device goes from A to none, the first branch is skipped
                            // because updateActiveId is null.
                            updateActiveId
                        else if (updatedDeviceEntities.map { it.deviceEntity.id }.contains(previousSelectedId))
                            previousSelectedId
                        else
                            updatedDeviceEntities.getSelectedId()

                    // Only the models and the selection change; the safety flag and every other
                    // field carry over from the previous state.
                    previousState.copy(
                        deviceDashboardModels = updatedDeviceEntities,
                        selectedId = updateSelectedId
                    )
                }
                is DevicesDashboardState.NoDevices -> {
                    // There are no earlier models to reuse, so every entity is created with reset
                    // on. The selection and the other fields take the DevicesLoaded defaults.
                    DevicesDashboardState.DevicesLoaded(
                        deviceDashboardModels = deviceEntities.mapWithExistingData(
                            emptyList(),
                            true,
                            false
                        )
                    )
                }
            }
        }
    }


    /**
     * A null adjustment entity is passed on as is, not filtered out.
     */
    data class OnAdvancesParamsUpdated(
        val deviceEntity: Receiver,
        val asbAdjustmentEntity: ASBAdjustmentEntity?
    ) :
        DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithAdvancesElements(deviceEntity, asbAdjustmentEntity)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    /**
     * Both the vehicle details and the installation entity may be null; they go to the copy helper
     * together in one call.
     */
    data class OnVehicleUpdated(
        val deviceEntity: Receiver,
        val vehicleDetailsEntity: VehicleDetailsEntity?,
        val asbInstallationEntity: ASBInstallationEntity?
    ) :
        DashboardReduceEvent() {

        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithVehicleElements(deviceEntity, vehicleDetailsEntity, asbInstallationEntity)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    data class OnNtripItemUpdateUpdated(
        val deviceEntity: Receiver,
        val mountPoint: String,
        val rtcmSource: RtcmSource
    ) : DashboardReduceEvent() {

        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithMountPointAndRtcmSorce(deviceEntity, mountPoint, rtcmSource)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    /**
     * Passes the RSSI value to copyWithRtcmSource for the given receiver.
     */
    data class OnRssiSignalUpdated(
        val deviceEntity: Receiver,
        val rssiSignal: Int
    ) : DashboardReduceEvent() {

        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithRtcmSource(deviceEntity, rssiSignal)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    /**
     * A null algorithm type is passed on unchanged to copyWithAlgoType.
     */
    data class OnAdvancesParamsUpdatedWithAlgoType(
        val deviceEntity: Receiver,
        val algorithmType: AlgorithmType?
    ) :
        DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithAlgoType(deviceEntity, algorithmType)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    /**
     * The id is not checked against the loaded models, so any string becomes the selection.
     */
    data class OnDeviceSelected(private val selectedId: String) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copy(selectedId = selectedId)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    data class OnDeviceConnectionChanged(private val selrivelDeviceConnection: SelrivelDeviceConnection) :
        DashboardReduceEvent() {

        /**
         * The with block lets this refer to the previous state, so return this hands back the
         * state untouched.
         */
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            with(previousState) {
                when (this) {
                    is DevicesDashboardState.NoDevices -> return this
                    is DevicesDashboardState.DevicesLoaded -> {
                        // A report for a device that has no dashboard connection leaves the state
                        // unchanged.
                        val currentConnection = getConnectionById(
                            selrivelDeviceConnection.deviceEntity.id
                        ) ?: return this
                        val updatedConnection = currentConnection.copyWithDomain(
                            selrivelDeviceConnection = selrivelDeviceConnection
                        )
                        return copyWithDeviceConnectionEntity(
                            selrivelDeviceConnection.deviceEntity,
                            updatedConnection
                        )
                    }
                }
            }
        }

        /**
         * Updates only when the domain report and the dashboard connection are the same kind. Any
         * mismatch, for example a Receiver report against an Autosteer connection, returns the
         * connection unchanged.
         */
        private fun DeviceDashboardConnection.copyWithDomain(
            selrivelDeviceConnection: SelrivelDeviceConnection
        ): DeviceDashboardConnection {
            return when (selrivelDeviceConnection) {
                is SelrivelDeviceConnection.Receiver -> {
                    when (this) {
                        is DeviceDashboardConnection.L2Receiver -> {
                            // The smart cast makes this call resolve to the L2Receiver overload
                            // below, so it does not recurse into this method.
                            this.copyWithDomain(selrivelDeviceConnection)
                        }
                        else -> this
                    }
                }
                is SelrivelDeviceConnection.Autosteer -> {
                    when (this) {
                        is DeviceDashboardConnection.Autosteer -> {
                            this.copyWithDomain(selrivelDeviceConnection)
                        }
                        else -> this
                    }
                }
                is SelrivelDeviceConnection.PowerSteerDualKit -> {
                    when (this) {
                        is DeviceDashboardConnection.PowerSteerDualKit -> {
                            this.copyWithDomain(selrivelDeviceConnection)
                        }
                        else -> this
                    }
                }
            }
        }

        /**
         * The steering state, fix quality and missing controllers all come from the single
         * steeringControllerState. Example: Disconnected gives NEED_ATTENTION for steering,
         * DISCONNECTED for NTRIP, an INVALID fix, and its controller list as missing.
         */
        private fun DeviceDashboardConnection.L2Receiver.copyWithDomain(
            selrivelDeviceConnection: SelrivelDeviceConnection.Receiver
        ): DeviceDashboardConnection.L2Receiver {
            val steeringConnectionState = selrivelDeviceConnection.steeringControllerState.toConnectionState()
            val gpsFixQuality = selrivelDeviceConnection.steeringControllerState.getGpsFixQuality()

            val missingControllers =
                selrivelDeviceConnection.steeringControllerState.getDisconnectedControllersOrEmpty()

            // NTRIP shows DISCONNECTED when steering needs attention or is disconnected.
            // CONNECTED, CONNECTING and DISABLED pass through as they are.
            val ntripStatesState = when (steeringConnectionState) {
                ConnectionState.NEED_ATTENTION -> ConnectionState.DISCONNECTED
                ConnectionState.DISCONNECTED -> ConnectionState.DISCONNECTED
                else -> steeringConnectionState
            }

            // Only the network type is replaced; the other internet fields are kept.
            val internetStat = internet.copy(
                networkType = selrivelDeviceConnection.networkType
            )

            return this.copy(
                steeringController = this.steeringController.copyWithConnectionState(
                    steeringConnectionState,
                    missingControllers
                ),
                ntrip = ntrip.copy(
                    connectionState = ntripStatesState,
                    gpsFixQuality = gpsFixQuality
                ),
                internet = internetStat
            )
        }

        /**
         * Unlike the other two variants, this one passes no missing controllers and leaves
         * internet untouched.
         */
        private fun DeviceDashboardConnection.Autosteer.copyWithDomain(
            selrivelDeviceConnection: SelrivelDeviceConnection.Autosteer
        ): DeviceDashboardConnection.Autosteer {
            // Idle, the one state not listed here, falls to else and reuses the current NTRIP
            // state instead of becoming DISABLED.
            val steeringConnectionState = when (selrivelDeviceConnection.steeringControllerState) {
                is SteeringControllerState.Connected -> ConnectionState.CONNECTED
                is SteeringControllerState.Disconnected -> ConnectionState.NEED_ATTENTION
                is SteeringControllerState.Connecting -> ConnectionState.CONNECTING
                else -> this.ntrip.connectionState
            }
            // Without a Connected report, the fix quality shown earlier is kept rather than reset
            // to INVALID.
            val gpsFixQuality =
                if (selrivelDeviceConnection.steeringControllerState is SteeringControllerState.Connected)
                    (selrivelDeviceConnection.steeringControllerState as SteeringControllerState.Connected).gpsFixQuality
                else
                    this.ntrip.gpsFixQuality

            val ntripStatesState = when (steeringConnectionState) {
                ConnectionState.NEED_ATTENTION -> ConnectionState.DISCONNECTED
                ConnectionState.DISCONNECTED -> ConnectionState.DISCONNECTED
                else -> steeringConnectionState
            }

            return this.copy(
                steeringController = this.steeringController.copyWithConnectionState(
                    steeringConnectionState
                ),
                ntrip = ntrip.copy(
                    connectionState = ntripStatesState,
                    gpsFixQuality = gpsFixQuality
                )
            )
        }

        /**
         * The power wheel and NTRIP states are both derived from the general controller state.
         * NTRIP also takes the GPS fix into account.
         */
        private fun DeviceDashboardConnection.PowerSteerDualKit.copyWithDomain(
            selrivelDeviceConnection: SelrivelDeviceConnection.PowerSteerDualKit
        ): DeviceDashboardConnection.PowerSteerDualKit {
            val generalConnectionState =
                selrivelDeviceConnection.steeringControllerState.toConnectionState()
            // This when lists every ConnectionState value with no else, so a new value must be
            // added here. Example: when the controller is connected, actuatorConnected true gives
            // CONNECTED, false gives NEED_ATTENTION, and null gives CONNECTING.
            val powerWheelState = when (generalConnectionState) {
                ConnectionState.NEED_ATTENTION -> ConnectionState.DISCONNECTED
                ConnectionState.CONNECTING -> ConnectionState.CONNECTING
                ConnectionState.DISCONNECTED -> ConnectionState.DISCONNECTED
                ConnectionState.DISABLED -> ConnectionState.DISABLED
                ConnectionState.CONNECTED -> selrivelDeviceConnection.actuatorConnected?.asConnectionState()
                    ?: ConnectionState.CONNECTING
            }
            val gpsFixQuality = selrivelDeviceConnection.steeringControllerState.getGpsFixQuality()
            // Connected with an RTK or FRTK fix shows CONNECTED; any other fix, such as INVALID,
            // shows NEED_ATTENTION. NEED_ATTENTION becomes DISCONNECTED, and the other states pass
            // through.
            val ntripStatesState = when (generalConnectionState) {
                ConnectionState.NEED_ATTENTION -> ConnectionState.DISCONNECTED
                ConnectionState.CONNECTED -> when (gpsFixQuality) {
                    GpsFixQuality.RTK -> ConnectionState.CONNECTED
                    GpsFixQuality.FRTK -> ConnectionState.CONNECTED
                    else -> ConnectionState.NEED_ATTENTION
                }
                else -> generalConnectionState
            }
            val missingControllers =
                selrivelDeviceConnection.steeringControllerState.getDisconnectedControllersOrEmpty()
            val internetStat = internet.copy(
                networkType = selrivelDeviceConnection.networkType
            )
            return this.copy(
                steeringController = this.steeringController.copyWithConnectionState(
                    generalConnectionState,
                    missingControllers
                ),
                ntrip = ntrip.copy(
                    connectionState = ntripStatesState,
                    gpsFixQuality = gpsFixQuality
                ),
                powerWheel = this.powerWheel.copy(connectionState = powerWheelState),
                internet = internetStat
            )
        }


        /**
         * Only a Disconnected state carries a controller list; every other state reports none
         * missing.
         */
        private fun SteeringControllerState.getDisconnectedControllersOrEmpty(): List<ControllerEntity> {
            return when (this) {
                is SteeringControllerState.Connected -> emptyList()
                is SteeringControllerState.Disconnected -> this.controllerEntities
                is SteeringControllerState.Connecting -> emptyList()
                is SteeringControllerState.Idle -> emptyList()
            }
        }

        /**
         * A false actuator flag asks for attention instead of showing plain disconnection.
         */
        private fun Boolean.asConnectionState() =
            if (this) CONNECTED else NEED_ATTENTION

        /**
         * Idle maps to DISABLED, so an idle controller is shown as switched off rather than as
         * failing.
         */
        private fun SteeringControllerState.toConnectionState(): ConnectionState =
            when (this) {
                is SteeringControllerState.Connected -> CONNECTED
                is SteeringControllerState.Disconnected -> NEED_ATTENTION
                is SteeringControllerState.Connecting -> CONNECTING
                is SteeringControllerState.Idle -> DISABLED
            }

        /**
         * Only a Connected state carries a fix; every other state reports INVALID.
         */
        private fun SteeringControllerState.getGpsFixQuality(): GpsFixQuality =
            when (this) {
                is SteeringControllerState.Connected -> this.gpsFixQuality
                is SteeringControllerState.Disconnected -> GpsFixQuality.INVALID
                is SteeringControllerState.Connecting -> GpsFixQuality.INVALID
                is SteeringControllerState.Idle -> GpsFixQuality.INVALID
            }
    }

    /**
     * The CAN state arrives already as a ConnectionState and is stored without mapping.
     */
    data class OnCanCommunicationUpdated(
        val deviceEntity: Receiver,
        val canConnectionState: ConnectionState
    ) : DashboardReduceEvent() {

        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithCanCommunication(deviceEntity, canConnectionState)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }

        }

    }

    /**
     * An update entity for another device is turned into null before it reaches the copy helper.
     * Example: an entity whose deviceId differs from the receiver's serialNumber is passed as
     * null, just like a missing update.
     */
    data class OnFirmawreUpdate(
        private val deviceEntity: Receiver,
        private val powerSteerUpdateEntity: EspFirmwareUpdateEntity?
    ) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithPowerSteerVersionEntity(
                        deviceEntity,
                        powerSteerUpdateEntity?.takeIf { it.deviceId == deviceEntity.serialNumber }
                    )
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    /**
     * The whole DeviceEntity is passed, not only a Receiver.
     */
    data class OnStartDeviceConnection(val deviceEntity: DeviceEntity) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithStartDeviceConnection(deviceEntity)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    /**
     * This flag is the one OnDevicesLoaded carries over. A value that arrives while in NoDevices
     * is dropped, so it has to be sent again after the devices load.
     */
    data class OnSafetyAcceptLoad(private val isAccepted: Boolean) : DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copy(isSafetyAccepted = isAccepted)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }

    /**
     * The calibration readiness flag is stored for the given receiver through
     * copyWithSteeringCalibration.
     */
    data class OnPreciseCalibrationUpdated(
        val deviceEntity: Receiver,
        val isCalibrationReady: Boolean
    ) :
        DashboardReduceEvent() {
        override fun reduce(previousState: DevicesDashboardState): DevicesDashboardState {
            return when (previousState) {
                is DevicesDashboardState.DevicesLoaded -> {
                    previousState.copyWithSteeringCalibration(deviceEntity, isCalibrationReady)
                }
                is DevicesDashboardState.NoDevices -> {
                    previousState
                }
            }
        }
    }
}
