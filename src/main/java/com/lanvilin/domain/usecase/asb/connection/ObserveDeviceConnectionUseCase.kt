/*
 * Picks a connection-state stream for the device in the params, then starts connecting to that
 * device. SelriVel receivers with an ASB or STEER_READY controller, and dual-kit receivers, get a
 * four-source stream that includes actuator status. Other SelriVel receivers get a three-source
 * stream without it. Autosteer ECUs get only the ECU controller state. Every emitted value is
 * wrapped as a successful Result, so this code itself produces no failure results.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.nullFirstFlow
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SelrivelDeviceConnection
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ObserveDeviceConnectionUseCase constructor(
    private val asbDeviceConnector: AsbReceiverConnector,
    private val ecuDeviceConnector: EcuDeviceConnector,
    private val checkConnectionRepository: CheckConnectionRepository
) : FlowUseCase<SelrivelDeviceConnection, ObserveParams>() {

    /**
     * The observing flow is built before the matching connector's connect is called inside also.
     * Because map and combine flows are cold, connect runs as soon as createFlow is called, not
     * when the flow is first collected.
     */
    override fun createFlow(params: ObserveParams): Flow<Result<SelrivelDeviceConnection>> {
        return when (val deviceEntity = params.deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> when (deviceEntity.controllerEntity.providerType) {
                EquipmentProviderType.ASB, EquipmentProviderType.STEER_READY -> observePowerSteerOrDualKit(deviceEntity).also {
                    asbDeviceConnector.connect(deviceEntity, params.forceConnect)
                }
                else -> observeL2Receiver(deviceEntity).also {
                    asbDeviceConnector.connect(deviceEntity, params.forceConnect)
                }
            }
            is DeviceEntity.Receiver.DualKitReceiver -> observePowerSteerOrDualKit(deviceEntity).also {
                asbDeviceConnector.connect(deviceEntity, params.forceConnect)
            }
            is DeviceEntity.AutoSteerEcu -> observeAutosteer(deviceEntity).also {
                ecuDeviceConnector.connect(deviceEntity, params.forceConnect)
            }
        }
    }

    private fun observeAutosteer(deviceEntity: DeviceEntity.AutoSteerEcu): Flow<Result<SelrivelDeviceConnection.Autosteer>> {
        // Kept as a copy template, so the params' device entity is carried unchanged into every
        // emission. Connecting is only the template default and is overwritten on each emitted
        // value.
        val initialObject = SelrivelDeviceConnection.Autosteer(
            deviceEntity = deviceEntity,
            steeringControllerState = SteeringControllerState.Connecting
        )

        return ecuDeviceConnector.observeSteeringControllerState().map { steeringControllerStateResult ->
            initialObject.copy(
                steeringControllerState = steeringControllerStateResult
            ).success()
        }
    }

    /**
     * Only the receiver's first controller is looked at when choosing the actuator source. With no
     * controllers, controllerEntity is null and the power-wheel status flow is used.
     */
    private fun observePowerSteerOrDualKit(receiver: DeviceEntity.Receiver): Flow<Result<SelrivelDeviceConnection.PowerSteerDualKit>> {
        val initialObject = SelrivelDeviceConnection.PowerSteerDualKit(
            deviceEntity = receiver,
            steeringControllerState = SteeringControllerState.Connecting,
            networkType = NetworkType.Unknown,
            actuatorConnected = null
        )

        val controllerEntity = receiver.controllers.firstOrNull()

        // Steer Ready reports the actuator link through the CAN connection status bit
        val actuatorSource = when (controllerEntity?.providerType) {
            // If the CAN_CONNECTION bit is absent from statusBits, the chain yields null, so
            // actuatorConnected is emitted as null rather than false.
            EquipmentProviderType.STEER_READY -> asbDeviceConnector.observeSteerReadyStatusesEventFlow().map {
                it.statusBits[CanStatus.CAN_CONNECTION]?.toInt()?.asBoolean()
            }
            else -> asbDeviceConnector.observePowerWheelStatusFlow()
        }

        // combine emits nothing until each of the four sources has emitted at least once. After
        // that it emits again whenever any source changes. Each emission replaces every field the
        // template set, so the Connecting and Unknown defaults never reach collectors.
        return combine(
            asbDeviceConnector.observeDeviceFlow(),
            checkConnectionRepository.observeNetworkType(),
            asbDeviceConnector.observeSteeringControllerState(),
            actuatorSource.nullFirstFlow()
        ) { device, network, steeringControllerResult, powerWheelResult ->
            initialObject.copy(
                deviceEntity = device,
                steeringControllerState = steeringControllerResult,
                networkType = network,
                actuatorConnected = powerWheelResult
            ).success()
        }
    }

    /**
     * Same combination as the power-steer path but without an actuator source. The first value
     * therefore waits only on the device, network and steering-controller flows.
     */
    private fun observeL2Receiver(deviceEntity: DeviceEntity.Receiver): Flow<Result<SelrivelDeviceConnection.Receiver>> {
        val initialObject = SelrivelDeviceConnection.Receiver(
            deviceEntity = deviceEntity,
            steeringControllerState = SteeringControllerState.Connecting,
            networkType = NetworkType.Unknown
        )

        return combine(
            asbDeviceConnector.observeDeviceFlow(),
            checkConnectionRepository.observeNetworkType(),
            asbDeviceConnector.observeSteeringControllerState()
        ) { device, network, steeringControllerResult ->
            initialObject.copy(
                deviceEntity = device,
                steeringControllerState = steeringControllerResult,
                networkType = network
            ).success()
        }
    }
}
