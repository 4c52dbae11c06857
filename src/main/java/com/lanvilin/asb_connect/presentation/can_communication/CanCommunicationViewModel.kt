/*
 * Builds the state of a CAN communication screen from two live sources, tractor parameters and
 * steer-ready status bits, and turns user clicks into one-shot actions. The init block attaches a
 * collector to each use case's observe() flow in viewModelScope and then invokes that use case
 * with Unit. Each successful result updates only the items it carries, and a failed result
 * disables the items that source feeds. The screen reads viewState for rendering and collects
 * uiEventsChannelFlow for closing and hint dialogs.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveTractorParametersUseCase
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class CanCommunicationViewModel(
    private val deviceName: String,
    private val vehicleInfo: String,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
    private val observeTractorParametersUseCase: ObserveTractorParametersUseCase
) : ViewModel() {
    /**
     * Seeded with deviceName and vehicleInfo only; every other field keeps the default of
     * CanCommunicationState until its first result arrives.
     */
    private var _viewState = MutableStateFlow(
        CanCommunicationState(
            deviceName = deviceName,
            vehicleInfo = vehicleInfo
        )
    )
    val viewState: StateFlow<CanCommunicationState> = _viewState

    /**
     * Created with default capacity, so trySend succeeds only while a collector is waiting to
     * receive; otherwise the action is not delivered.
     */
    private val uiEventChanel = Channel<CanCommunicationAction>()
    /**
     * receiveAsFlow hands each action to a single collector, so an action is consumed once rather
     * than replayed.
     */
    val uiEventsChannelFlow: Flow<CanCommunicationAction> = uiEventChanel.receiveAsFlow()

    init {
        setObservables()
    }

    private fun setObservables() {
        observeTractorParametersUseCase.observe().onEach { result ->
            if (result.isSuccess) {
                // BigDecimal(Double) takes the exact binary value, and HALF_EVEN rounds it to two
                // decimals: 1.375 becomes 1.38 and 1.125 becomes 1.12, because an exact tie rounds
                // to the even digit.
                BigDecimal(result.getOrThrow().tractorWheelsAngle.toDouble())
                    .setScale(2, RoundingMode.HALF_EVEN)
                    .toDouble().let { steeringWheel ->
                            _viewState.update {
                                it.copy(
                                    wheelAngleStatus = CanUIItem.WheelAngleStatus(
                                        status = steeringWheel,
                                        disable = false
                                    )
                                )
                            }
                        }
            }
            // isSuccess and a non-null exception are mutually exclusive, so only one branch runs;
            // on failure the angle is reset to 0.0 and the item is disabled.
            if (result.exceptionOrNull() != null) {
                _viewState.update {
                    it.copy(
                        wheelAngleStatus = CanUIItem.WheelAngleStatus(
                            status = 0.0,
                            disable = true
                        )
                    )
                }
            }
        }.launchIn(viewModelScope)
        // Invoked only after the collector above is attached, so its results have a subscriber.
        observeTractorParametersUseCase(Unit)

        observeSteerReadyStatusesUseCase.observe().onEach { result ->
            if (result.isSuccess) {
                val statusBits = result.getOrThrow().statusBits
                // Each map entry gets its own state update; a null value, or one that does not
                // parse as Int, becomes NOT_SUPPORTED, and anything else goes through
                // toCanCommunicationItemStatus.
                for ((status, item) in statusBits) {
                    (item?.toIntOrNull()?.toCanCommunicationItemStatus()
                        ?: CANCommunicationItemStatus.NOT_SUPPORTED).let { canStatus ->
                            _viewState.update {
                                // Only these five CanStatus keys map to state fields; any other
                                // key returns the state unchanged. No disable argument is passed
                                // here, unlike in the failure branch.
                                when (status) {
                                    CanStatus.CAN_COMMUNICATION -> it.copy(
                                        canCommunicationStatus = CanUIItem.CanCommunicationStatus(
                                            status = canStatus
                                        )
                                    )

                                    CanStatus.STEERING_WHEEL_MOVEMENT -> it.copy(
                                        steeringWheelStatus = CanUIItem.SteeringWheelStatus(
                                            status = canStatus
                                        )
                                    )

                                    CanStatus.VEHICLE_STATUS -> it.copy(
                                        vehicleCalibrationStatus = CanUIItem.VehicleCalibrationStatus(
                                            status = canStatus
                                        )
                                    )

                                    CanStatus.AUTOSTEER_STATUS -> it.copy(
                                        autoSteerStatus = CanUIItem.AutoSteerStatus(
                                            status = canStatus
                                        )
                                    )

                                    CanStatus.ROADING_MODE -> it.copy(
                                        roadingModeStatus = CanUIItem.RoadingModeStatus(
                                            status = canStatus
                                        )
                                    )

                                    else -> it
                                }
                            }
                        }
                }
            }
            // A failure sets all five status items to DISABLE with disable = true in one update;
            // the wheel-angle item is left to the other collector.
            if (result.exceptionOrNull() != null) {
                _viewState.update {
                    it.copy(
                        canCommunicationStatus = CanUIItem.CanCommunicationStatus(
                            status = CANCommunicationItemStatus.DISABLE,
                            disable = true
                        ),
                        roadingModeStatus = CanUIItem.RoadingModeStatus(
                            status = CANCommunicationItemStatus.DISABLE,
                            disable = true
                        ),
                        steeringWheelStatus = CanUIItem.SteeringWheelStatus(
                            status = CANCommunicationItemStatus.DISABLE,
                            disable = true
                        ),
                        vehicleCalibrationStatus = CanUIItem.VehicleCalibrationStatus(
                            status = CANCommunicationItemStatus.DISABLE,
                            disable = true
                        ),
                        autoSteerStatus = CanUIItem.AutoSteerStatus(
                            status = CANCommunicationItemStatus.DISABLE,
                            disable = true
                        ))
                }
            }
        }.launchIn(viewModelScope)
        // Triggered after its collector is attached, in the same order as the tractor-parameter
        // observation above.
        observeSteerReadyStatusesUseCase(Unit)
    }

    /**
     * Maps each click to an action and sends it with trySend, which never suspends the caller.
     */
    fun onUserEvents(events: CanCommunicationEvent) {
        when (events) {
            is CanCommunicationEvent.OnCloseClick -> {
                uiEventChanel.trySend(CanCommunicationAction.Close)
            }

            is CanCommunicationEvent.OnItemClick -> {
                uiEventChanel.trySend(CanCommunicationAction.ShowHintDialog(events.item))
            }
        }
    }
}
