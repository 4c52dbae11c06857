/*
 * Turns a DeviceEntity into the dashboard model that lists each connection element the dashboard
 * tracks for that kind of device, with each stateful element seeded from one ConnectionState.
 * toDeviceDetailsOrNull picks the model shape from the entity subtype and, for SelriVelReceiver,
 * also from the controller's provider type. copyOrCreate is the entry point for updates: it keeps
 * an existing model's element states when one is given, and otherwise builds a fresh model through
 * toDeviceDetailsOrNull with states DISABLED.
 */
package com.lanvilin.asb_connect.presentation.dashboard.mapper

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardConnection
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality

/**
 * Builds the initial dashboard model with every element in initialState. GNSS quality INVALID, an
 * empty geoid and an Unknown network are starting values. Returns null for a SelriVelReceiver
 * whose provider type is not ASB, STEER_READY, ASB_L2 or EXTERNAL_SOCKET.
 */
fun DeviceEntity.toDeviceDetailsOrNull(initialState: ConnectionState): DeviceDashboardModel? =
    when(this) {
        is DeviceEntity.AutoSteerEcu -> {
            // An AutoSteerEcu gets only a single steering controller and an NTRIP element; it has
            // no power wheel, network or CAN element.
            val steering = ConnectionElement.SteeringController.Single(
                controllerEntity = controllerEntity,
                connectionState = initialState,
            )
            val connection = DeviceDashboardConnection.Autosteer(
                steeringController = steering,
                ntrip = ConnectionElement.Ntrip(
                    controllerEntity = controllerEntity,
                    gpsFixQuality = GpsFixQuality.INVALID,
                    mountPoint = "",
                    connectionState = initialState
                )
            )
            DeviceDashboardModel.Autosteer(this, connection)
        }
        is DeviceEntity.Receiver.DualKitReceiver -> {
            // The dual kit keeps both the moving base and the moving rover controllers in one
            // steering element, and its last argument starts as an empty list.
            val steeringKit = ConnectionElement.SteeringController.DualKit(
                connectionState = initialState,
                movingBaseController = movingBaseController,
                movingRoverController = movingRoverController,
                emptyList()
            )
            // NTRIP is tied to the rover controller, not the base, and the power wheel also takes
            // its provider type from the rover.
            val model = DeviceDashboardConnection.PowerSteerDualKit(
                steeringController = steeringKit,
                ntrip = ConnectionElement.Ntrip(
                    controllerEntity = movingRoverController,
                    gpsFixQuality = GpsFixQuality.INVALID,
                    mountPoint = "",
                    connectionState = initialState
                ),
                powerWheel = ConnectionElement.PowerWheel(
                    connectionState = initialState,
                    equipmentProviderType = movingRoverController.providerType
                ),
                internet = ConnectionElement.Network(networkType = NetworkType.Unknown),
                canCommunication = ConnectionElement.CanCommunication(connectionState = initialState),
            )
            DeviceDashboardModel.PowerSteerDualKit(this, model)
        }
        is DeviceEntity.Receiver.SelriVelReceiver -> when (controllerEntity.providerType) {
            // ASB and STEER_READY reuse the PowerSteerDualKit connection and model types, but with
            // a Single steering controller instead of a DualKit one, plus power wheel, network and
            // CAN elements.
            EquipmentProviderType.ASB,
            EquipmentProviderType.STEER_READY -> {
                val steering = ConnectionElement.SteeringController.Single(
                    controllerEntity = controllerEntity,
                    connectionState = initialState
                )
                val connection = DeviceDashboardConnection.PowerSteerDualKit(
                    steeringController = steering,
                    ntrip = ConnectionElement.Ntrip(
                        controllerEntity = controllerEntity,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                        connectionState = initialState
                    ),
                    powerWheel = ConnectionElement.PowerWheel(
                        connectionState = initialState,
                        equipmentProviderType = controllerEntity.providerType
                    ),
                    internet = ConnectionElement.Network(networkType = NetworkType.Unknown),
                    canCommunication = ConnectionElement.CanCommunication(connectionState = initialState),
                )
                DeviceDashboardModel.PowerSteerDualKit(this, connection)
            }
            // ASB_L2 and EXTERNAL_SOCKET get the narrower L2Receiver shape, which holds only
            // steering, NTRIP and network, with no power wheel or CAN element.
            EquipmentProviderType.ASB_L2,
            EquipmentProviderType.EXTERNAL_SOCKET -> {
                val steering = ConnectionElement.SteeringController.Single(
                    controllerEntity = controllerEntity,
                    connectionState = initialState
                )
                val connection = DeviceDashboardConnection.L2Receiver(
                    steeringController = steering,
                    ntrip = ConnectionElement.Ntrip(
                        controllerEntity = controllerEntity,
                        gpsFixQuality = GpsFixQuality.INVALID,
                        mountPoint = "",
                        connectionState = initialState
                    ),
                    internet = ConnectionElement.Network(networkType = NetworkType.Unknown)
                )
                DeviceDashboardModel.L2Receiver(this, connection)
            }
            else -> null
        }
    }

/**
 * With a non-null receiver, the entity is swapped in through copyWithDeviceEntity, and element
 * states are kept unless resetState asks for all of them to be set to DISABLED. If the receiver is
 * null, or that chain gives null, a new model is built in DISABLED, so resetState has no effect on
 * fresh models. For example, a null receiver with resetState false and a SelriVelReceiver whose
 * provider is ASB_L2 yields an L2Receiver with every state DISABLED, while a receiver with an
 * unlisted provider yields null.
 */
fun DeviceDashboardModel?.copyOrCreate(
    deviceEntity: DeviceEntity,
    resetState: Boolean
): DeviceDashboardModel? = this?.copyWithDeviceEntity(deviceEntity)
    ?.let { deviceDashboardModel ->
        if (resetState) deviceDashboardModel.copyWithDeviceState(ConnectionState.DISABLED)
        else deviceDashboardModel
    }
    ?: deviceEntity.toDeviceDetailsOrNull(ConnectionState.DISABLED)
