/*
 * Presents one or two SDK receiver controllers through a single API, so callers observe
 * connection, steering, position and NMEA data without knowing whether a single receiver or a dual
 * kit with a moving base and a moving rover is attached. Each shared method switches on the
 * concrete subclass and either returns the matching controller's flow or merges the two kit flows.
 * Per-antenna steering states come from observeSingleAntennaState, and each subclass folds these
 * into one state. connect and disconnect drive the underlying controllers with the controller
 * entities held by the device entity.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.common.extention.nullFirstFlow
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.selrivel_sdk.engine.ConnectionState
import com.selrivel.nmea_parser.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.sample

/**
 * The class is sealed with exactly two subclasses, so every when (this) below is exhaustive
 * without an else branch. Adding a subclass makes each of those when blocks fail to compile until
 * it is handled.
 */
sealed class CompositeSelrivelController(
    open val deviceEntity: DeviceEntity.Receiver
) {
    abstract fun observeConnectionStateFlow(): Flow<ConnectionStateEntity>

    fun getSerialNumbers(): List<String> {
        return when (this) {
            is DualKitController -> {
                // The rover serial number comes first, then the base. A single receiver gives a
                // one-entry list.
                listOf(movingRoverSelrivelController.deviceId, movingBaseSelrivelController.deviceId)
            }
            is SingleController -> {
                listOf(selrivelController.deviceId)
            }
        }
    }

    abstract fun observeSteeringControllerState(): Flow<SteeringControllerState>

    /**
     * For a dual kit, general health comes from the rover, while the radio variant below reads it
     * from the base. A single receiver serves both.
     */
    fun observeSteeringHealthStateEventFlow(): Flow<SteeringHealthStateEvent> {
        return when (this) {
            is SingleController -> selrivelController.steeringHealthStateFlow
            is DualKitController -> movingRoverSelrivelController.steeringHealthStateFlow
        }
    }

    fun observeSteeringHealthStateForRadioFlow(): Flow<SteeringHealthStateEvent> {
        return when (this) {
            is SingleController -> selrivelController.steeringHealthStateFlow
            is DualKitController -> movingBaseSelrivelController.steeringHealthStateFlow
        }
    }

    /**
     * In a dual kit, heading is the course of the base's position events, while
     * observePositionEvent uses the rover. Every value is wrapped with Result.success, so this
     * mapping never emits a failure itself.
     */
    fun observeHeadingFlow(): Flow<Result<Double>> {
        return when (this) {
            is SingleController -> selrivelController.positionFlow
            is DualKitController -> movingBaseSelrivelController.positionFlow
        }.map { Result.success(it.course) }
    }

    /**
     * In a dual kit, accuracy is read from the base antenna only.
     */
    fun observePositioningAccuracyFlow(): Flow<PositioningAccuracyEvent> {
        return when (this) {
            is SingleController -> selrivelController.positioningAccuracyFlow
            is DualKitController -> movingBaseSelrivelController.positioningAccuracyFlow
        }
    }

    /**
     * In a dual kit, position comes from the rover, unlike heading and accuracy, which come from
     * the base.
     */
    fun observePositionEvent(): Flow<PositionEvent> {
        return when (this) {
            is SingleController -> selrivelController.positionFlow
            is DualKitController -> movingRoverSelrivelController.positionFlow
        }
    }

    /**
     * For a dual kit, raw lines from both receivers are interleaved as they arrive, with no tag
     * naming the antenna. Use the base or rover variants below to tell them apart.
     */
    fun observeNmeaRawFlow(): Flow<String> = when (this) {
        is SingleController -> selrivelController.nmeaRawFlow
        is DualKitController -> merge(
            movingRoverSelrivelController.nmeaRawFlow,
            movingBaseSelrivelController.nmeaRawFlow
        )
    }

    fun observeBaseNmeaRawFlow(): Flow<String> = when (this) {
        is SingleController -> selrivelController.nmeaRawFlow
        is DualKitController -> movingBaseSelrivelController.nmeaRawFlow
    }

    fun observeRoverNmeaRawFlow(): Flow<String> = when (this) {
        is SingleController -> selrivelController.nmeaRawFlow
        is DualKitController -> movingRoverSelrivelController.nmeaRawFlow
    }

    /**
     * Dual kit errors from the rover and the base are delivered each once, in arrival order.
     */
    fun observeErrorEvent(): Flow<Throwable> = when (this) {
        is SingleController -> selrivelController.throwable
        is DualKitController -> merge(
            movingRoverSelrivelController.throwable,
            movingBaseSelrivelController.throwable
        )
    }

    /**
     * Among the typed event flows, the base feeds only heading, positioning accuracy and radio
     * health in a dual kit. Steering state, pure pursuit, AB curve, switch panel, steer ready and
     * tractor data all come from the rover.
     */
    fun observeSteeringStateEvent(): Flow<SteeringStateEvent> = when (this) {
        is SingleController -> selrivelController.steeringStateFlow
        is DualKitController -> movingRoverSelrivelController.steeringStateFlow
    }

    fun observePurePursuitEvent(): Flow<PurePursuitEvent> = when (this) {
        is SingleController -> selrivelController.purePursuitFlow
        is DualKitController -> movingRoverSelrivelController.purePursuitFlow
    }

    fun observeSteeringABCurveEvent(): Flow<SteeringAbCurveEvent> = when (this) {
        is SingleController -> selrivelController.steeringABCurveEventsFlow
        is DualKitController -> movingRoverSelrivelController.steeringABCurveEventsFlow
    }

    /**
     * Rover sentences win, and base sentences pass only while the rover side is null. A base
     * update after that emits nothing, as the latest rover sentence has been delivered already.
     */
    fun observeNmeaSentenceEventFlow(): Flow<SentenceEvent> = when (this) {
        is SingleController -> selrivelController.nmeaSentenceFlow
        is DualKitController -> movingRoverSelrivelController.nmeaSentenceFlow.nullFirstFlow()
            .combine(movingBaseSelrivelController.nmeaSentenceFlow.nullFirstFlow()) { roverSentence, baseSentence ->
                when {
                    // combine runs this block only after both sides have produced a value, then
                    // again on every later update from either side with the latest pair. When both
                    // are null the block gives null, which filterNotNull drops.
                    roverSentence == null && baseSentence == null -> null
                    // Example: rover R1 arrives, then base B2, so the block runs with (R1, B2) and
                    // yields R1 again. The identity check in distinctUntilChanged drops that
                    // repeat, while a new rover object equal to R1 would still pass.
                    roverSentence == null && baseSentence != null -> baseSentence
                    else -> roverSentence
                }
            }
            .filterNotNull()
            .distinctUntilChanged { old, new -> old === new }
    }

    /**
     * Unlike observeNmeaSentenceEventFlow, there is no fallback to the base here.
     */
    fun observeRoverNmeaSentenceEventFlow(): Flow<SentenceEvent> = when (this) {
        is DualKitController -> movingRoverSelrivelController.nmeaSentenceFlow
        is SingleController -> selrivelController.nmeaSentenceFlow
    }

    fun observeBaseNmeaSentenceEventFlow(): Flow<SentenceEvent> = when (this) {
        is SingleController -> selrivelController.nmeaSentenceFlow
        is DualKitController -> movingBaseSelrivelController.nmeaSentenceFlow
    }

    fun observeControlSwitchPanelEvent(): Flow<ControlSwitchPanelEvent> = when (this) {
        is SingleController -> selrivelController.controlSwitchPanelFlow
        is DualKitController -> movingRoverSelrivelController.controlSwitchPanelFlow
    }

    fun observeSteerReadyStatusesEvent(): Flow<SteerReadyStatusesEvent> = when (this) {
        is SingleController -> selrivelController.steerReadyStatusesFlow
        is DualKitController -> movingRoverSelrivelController.steerReadyStatusesFlow
    }

    fun observeTractorParametersEvent(): Flow<TractorParametersEvent> = when (this) {
        is SingleController -> selrivelController.tractorParametersFlow
        is DualKitController -> movingRoverSelrivelController.tractorParametersFlow
    }

    fun observeAdditionalTractorParametersEvent(): Flow<AdditionalTractorParametersEvent> = when (this) {
        is SingleController -> selrivelController.additionalTractorParametersFlow
        is DualKitController -> movingRoverSelrivelController.additionalTractorParametersFlow
    }

    fun observeTiltCompensationEvent(): Flow<TiltCompensationEvent> = when (this) {
        is SingleController -> selrivelController.tiltCompensationFlow
        is DualKitController -> movingRoverSelrivelController.tiltCompensationFlow
    }

    /**
     * Single receiver: every method uses the one controller together with the receiver's
     * controllerEntity.
     */
    data class SingleController(
        override val deviceEntity: DeviceEntity.Receiver.SelriVelReceiver,
        val selrivelController: SelrivelController
    ) : CompositeSelrivelController(deviceEntity) {
        override fun observeConnectionStateFlow(): Flow<ConnectionStateEntity> {
            return selrivelController.state.map { state -> state.toDomain() }
        }

        /**
         * With one antenna there is nothing to fold, so the per-antenna state is returned as is.
         */
        override fun observeSteeringControllerState(): Flow<SteeringControllerState> {
            return observeSingleAntennaState(
                controllerEntity = deviceEntity.controllerEntity,
                selrivelController = selrivelController
            )
        }
    }

    /**
     * Dual kit of two controllers. Being a data class, its equality covers the device entity and
     * both controllers.
     */
    data class DualKitController(
        override val deviceEntity: DeviceEntity.Receiver.DualKitReceiver,
        val movingBaseSelrivelController: SelrivelController,
        val movingRoverSelrivelController: SelrivelController
    ) : CompositeSelrivelController(deviceEntity) {
        // Reports the state of whichever antenna is not connected, the base one if neither is
        override fun observeConnectionStateFlow(): Flow<ConnectionStateEntity> {
            // Nothing is emitted until both state flows have produced a value. For example, rover
            // CONNECTED with base DISCONNECTED gives DISCONNECTED, and both CONNECTED gives
            // CONNECTED, so the result reads CONNECTED only when both antennas are connected.
            return combine(
                movingRoverSelrivelController.state.map { state -> state.toDomain() },
                movingBaseSelrivelController.state.map { state -> state.toDomain() }
            ) { roverConnectionState, baseStateConnectionState ->
                when {
                    roverConnectionState == ConnectionStateEntity.CONNECTED -> {
                        baseStateConnectionState
                    }
                    baseStateConnectionState == ConnectionStateEntity.CONNECTED -> {
                        roverConnectionState
                    }
                    else -> {
                        baseStateConnectionState
                    }
                }
            }
        }

        override fun observeSteeringControllerState(): Flow<SteeringControllerState> {
            // The base state is listed first, so the lambda receives (baseState, roverState).
            // Connected comes out only for a Connected base with an Idle or Connected rover, or an
            // Idle base with a Connected rover.
            return combine(
                observeSingleAntennaState(
                    controllerEntity = deviceEntity.movingBaseController,
                    selrivelController = movingBaseSelrivelController
                ),
                observeSingleAntennaState(
                    controllerEntity = deviceEntity.movingRoverController,
                    selrivelController = movingRoverSelrivelController
                )
            ) { baseState, roverState ->
                when (baseState) {
                    is SteeringControllerState.Connected -> {
                        // With the base connected, a rover in any other state, such as Connecting
                        // or Disconnected, replaces it. When the result does read Connected, it
                        // carries the base's fix quality.
                        when (roverState) {
                            is SteeringControllerState.Idle -> {
                                baseState
                            }
                            is SteeringControllerState.Connected -> {
                                baseState
                            }
                            else -> roverState
                        }
                    }
                    is SteeringControllerState.Connecting -> {
                        // A Disconnected rover outranks a connecting base. Any other rover state
                        // leaves the result Connecting.
                        when (roverState) {
                            is SteeringControllerState.Disconnected -> roverState
                            else -> baseState
                        }
                    }
                    is SteeringControllerState.Idle -> {
                        // An Idle base defers entirely to the rover, so the rover's state and fix
                        // quality pass through.
                        roverState
                    }
                    is SteeringControllerState.Disconnected -> {
                        when {
                            // The result stays Disconnected, listing only the base controller,
                            // even though the rover is fine.
                            roverState is SteeringControllerState.Idle || roverState is SteeringControllerState.Connected -> {
                                baseState
                            }
                            roverState is SteeringControllerState.Disconnected -> {
                                // When both are disconnected, the base entities are joined before
                                // the rover entities, for example [base, rover], so callers see
                                // every controller that dropped.
                                SteeringControllerState.Disconnected(
                                    controllerEntities = baseState.controllerEntities + roverState.controllerEntities
                                )
                            }
                            else -> {
                                // Any other rover state, such as Connecting, is reported instead
                                // of the disconnected base.
                                roverState
                            }
                        }
                    }
                }
            }
        }
    }

    fun disconnect() {
        when (this) {
            is SingleController -> selrivelController.disconnect()
            is DualKitController -> {
                // The base is stopped before the rover, and connect below starts them in the same
                // order.
                movingBaseSelrivelController.disconnect()
                movingRoverSelrivelController.disconnect()
            }
        }
    }

    fun connect() {
        when (this) {
            is SingleController -> {
                // This is the same controllerEntity that observeSingleAntennaState lists when this
                // receiver reports Disconnected.
                selrivelController.connectOrReconnect(deviceEntity.controllerEntity)
            }
            is DualKitController -> {
                // Each kit controller gets its own entity, with the same pairing used in
                // observeSteeringControllerState, so a Disconnected state names the right
                // controller.
                movingBaseSelrivelController.connectOrReconnect(deviceEntity.movingBaseController)
                movingRoverSelrivelController.connectOrReconnect(deviceEntity.movingRoverController)
            }
        }
    }

    /**
     * Maps one SDK controller's connection state and its sampled position to a steering state. It
     * is protected, so only the two subclasses build on it.
     */
    protected fun observeSingleAntennaState(
        controllerEntity: ControllerEntity,
        selrivelController: SelrivelController
    ): Flow<SteeringControllerState> {
        // sample(2000) passes at most one position, the latest, per 2000 ms period. Fix quality
        // therefore refreshes slowly, while connection changes still re-run the block as soon as
        // they arrive.
        return combine(
            selrivelController.state,
            selrivelController.positionFlow.sample(2000).nullFirstFlow()
        ) { connectionState, positionEvent ->
            when (connectionState) {
                // IDLE, CONNECTING and RECONNECTING all map to Connecting, so this function never
                // yields SteeringControllerState.Idle.
                ConnectionState.IDLE,
                ConnectionState.CONNECTING,
                ConnectionState.RECONNECTING -> {
                    SteeringControllerState.Connecting
                }
                ConnectionState.CONNECTED -> {
                    // A null position gives GpsFixQuality.INVALID, so Connected is reported with
                    // an invalid fix whenever no position is at hand.
                    SteeringControllerState.Connected(
                        gpsFixQuality = positionEvent?.fixQuality ?: GpsFixQuality.INVALID
                    )
                }
                ConnectionState.DISCONNECTED,
                ConnectionState.DISCONNECTING -> {
                    // The list names only this antenna's controller. The dual kit fold joins two
                    // such lists when both antennas are down.
                    SteeringControllerState.Disconnected(listOf(controllerEntity))
                }
            }
        }
    }
}
