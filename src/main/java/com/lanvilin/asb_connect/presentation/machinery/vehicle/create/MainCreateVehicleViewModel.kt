/*
 * Drives a step-by-step flow that creates a vehicle. The MVI state holds a draft
 * VehicleDetailsEntity and the current ShortVehicleStep. handleEvent sends each UI event to a step
 * move, a field update, a save or a receiver check, and one-off results go out as single actions
 * for navigation, errors and closing. load fills the steer-ready reference list that Model updates
 * are matched against. save computes the turn radius, upserts the draft, stores the returned id
 * and then advances a step. A separate shared flow carries MainVehicleSharedAction values to any
 * collector.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent.UpdateDetails.Brand
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent.UpdateDetails.Model
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent.UpdateDetails.Name
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent.UpdateDetails.UpdateDriveType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent.UpdateDetails.UpdateVehicleType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent.UpdateDetails.VehicleMeasurementsValues
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent.UpdateDetails.Year
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.dynamic_logger.DBInsertExceptionPoint
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * isSteerReady is fixed at construction. It sets the draft's initial isCan flag through asInt and
 * picks the first step, and ShowPowerSteerProfileOption passes it on unchanged.
 */
class MainCreateVehicleViewModel(
    savedStateHandle: SavedStateHandle,
    val isSteerReady: Boolean,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val getActiveDeviceReceiverUseCase: GetActiveDeviceReceiverUseCase,
    private val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase,
    private val dynamicLogger: DynamicLogger,
    lengthConverter: LengthConverter,
) : BaseMviViewModel<MainCreateVehicleState, MainCreateVehicleEvent, MainCreateVehicleAction>(
    MainCreateVehicleState(
        vehicleDetailsEntity = VehicleDetailsEntity.empty(
            VehicleType.VEHICLE,
            lengthConverter.systemLengthUnits
        ).copy(isCan = isSteerReady.asInt()),
        step = if (!isSteerReady) {
            /**
             * When the vehicle is not steer-ready, the flow starts at choosing the machinery type;
             * otherwise it starts at Details and never passes through that step going forward.
             */
            ShortVehicleStep.MachineryType
        } else {
            ShortVehicleStep.Details
        },
    ),
    savedStateHandle,
) {

    // Created with no replay and no extra buffer, so an action emitted while no one collects is
    // dropped, and a collector that subscribes later never sees earlier actions.
    private val _sharedAction = MutableSharedFlow<MainVehicleSharedAction>()

    val sharedAction: SharedFlow<MainVehicleSharedAction> = _sharedAction

    // Each call launches its own coroutine so callers need not suspend; emit waits there until
    // current collectors take the action.
    fun sendSharedAction(action: MainVehicleSharedAction) {
        viewModelScope.launch {
            _sharedAction.emit(action)
        }
    }

    override fun handleEvent(event: MainCreateVehicleEvent) {
        when (event) {
            is MainCreateVehicleEvent.Load -> load()
            is MainCreateVehicleEvent.MoveTo.NextStep -> moveNext()
            is MainCreateVehicleEvent.MoveTo.PreviousStep -> movePrevious()
            is MainCreateVehicleEvent.MoveTo.Step -> moveToStep(event.step)
            is MainCreateVehicleEvent.UpdateDetails -> updateDetails(event)
            is MainCreateVehicleEvent.Save -> save()
            is MainCreateVehicleEvent.OnClose -> sendSingleAction { MainCreateVehicleAction.Close }
            is MainCreateVehicleEvent.CheckPowerSteerProfile -> checkPowerSteerProfile()
        }
    }

    private fun load() =
        viewModelScope.launch {
            // A failed lookup becomes an empty list, so later adapter model picks find no
            // reference entry and leave refBookModelId null.
            getRefBookSteerReadyBrandsUseCase(Unit)
                .getOrElse { emptyList() }
                .let { steerReadyBrands ->
                    setState {
                        copy(refBooksList = steerReadyBrands)
                    }
                }
        }

    // Sets any given step directly and asks the screen to pop back to that step's screen id; it is
    // used for jumping back, not forward.
    private fun moveToStep(step: ShortVehicleStep) {
        setState { copy(step = step) }
        sendSingleAction {
            MainCreateVehicleAction.MoveToPreviousScreen(step.screenId)
        }
    }

    private fun moveNext() {
        // On the last step nextStep is null and the event does nothing.
        val nextStep = currentState.step.nextStep ?: return
        setState { copy(step = nextStep) }

        // A step with no screen direction still becomes the current step, but no navigation action
        // is sent.
        val direction = nextStep.screenDirection() ?: return
        sendSingleAction {
            MainCreateVehicleAction.NavigateToScreen(direction)
        }
    }

    private fun movePrevious() {
        val previousStep =
            currentState.step.previousStep

        // Going back from the first step closes the whole flow instead of changing step.
        if (previousStep == null) {
            sendSingleAction { MainCreateVehicleAction.Close }
        } else {
            setState { copy(step = previousStep) }

            sendSingleAction {
                MainCreateVehicleAction.OnGoBack(
                    previousStep.screenId
                )
            }
        }
    }

    private fun updateDetails(event: MainCreateVehicleEvent.UpdateDetails) {
        val vehicleDetails = currentState.vehicleDetailsEntity
        // Each branch builds a modified copy of the current draft, which replaces the state in a
        // single setState. A measurement value goes to the field that matches the current step, so
        // on the WheelBase step it sets wheelBase. On any non-measurement step it is ignored.
        val updatedDetails = when (event) {
            is Name -> vehicleDetails.copy(name = event.value)
            is UpdateVehicleType -> vehicleDetails.copy(type = event.type)

            is UpdateDriveType ->
                vehicleDetails.copy(
                    driveType = event.type,
                )

            is Brand -> {
                // In CAN mode only brand values that come from the adapter list are applied; typed
                // values leave the draft unchanged.
                if (vehicleDetails.isCan.asBoolean()) {
                    when {
                        // A new adapter brand clears the chosen model and its refbook link
                        event.isAdapterValue -> vehicleDetails.copy(
                            brand = event.value,
                            model = "",
                            refBookModelId = null,
                        )

                        else -> vehicleDetails
                    }
                } else {
                    // Without CAN a free-text brand is stored as is and the model is kept.
                    vehicleDetails.copy(
                        brand = event.value,
                    )
                }
            }

            is Model -> {
                // In CAN mode only adapter model picks are applied, and they also resolve the
                // reference id; other values are ignored.
                if (vehicleDetails.isCan.asBoolean()) {
                    when {
                        event.isAdapterValue -> {

                            updateSteerReadyModel(
                                event.value
                            )
                        }

                        else -> vehicleDetails
                    }
                } else {
                    vehicleDetails.copy(
                        model = event.value
                    )
                }
            }

            is Year -> vehicleDetails.copy(
                yearOfManufacturing = event.value,
            )

            is VehicleMeasurementsValues -> when (currentState.step) {
                is ShortVehicleStep.VehicleMeasurements.WheelAngle ->
                    vehicleDetails.copy(
                        averageWheelAngle = event.value,
                    )

                is ShortVehicleStep.VehicleMeasurements.CoverageWidth ->
                    vehicleDetails.copy(
                        coverageWidth = event.value,
                    )

                is ShortVehicleStep.VehicleMeasurements.WheelBase ->
                    vehicleDetails.copy(
                        wheelBase = event.value,
                    )

                else -> vehicleDetails
            }
        }

        setState { copy(vehicleDetailsEntity = updatedDetails) }
    }

    // The draft's current brand is paired with the picked model. If brand A with model B has a
    // reference entry with id 7, refBookModelId becomes 7. With no match it becomes null, yet the
    // model text is still stored.
    private fun updateSteerReadyModel(modelValue: String): VehicleDetailsEntity {
        val vehicleDetails = currentState.vehicleDetailsEntity
        val newModel = currentState.refBooksList.firstOrNull {
            it.brand == vehicleDetails.brand && it.model == modelValue
        }

        return vehicleDetails.copy(
            model = modelValue,
            refBookModelId = newModel?.id
        )
    }

    private fun save() =
        viewModelScope.launch {
            // The minimum turn radius is computed from the draft's current measurements just
            // before each save, so it always reflects the latest values.
            val entity = currentState.vehicleDetailsEntity.copy(
                minTurnRadius = currentState.vehicleDetailsEntity.calculateMinimalTurnRadius(),
            )
            upsertVehicleDetailsUseCase(entity)
                .onSuccess { vehicleDetailsId ->
                    setState {
                        // The id returned by the upsert is written into the draft, so later steps
                        // and any further save refer to the stored record.
                        copy(
                            vehicleDetailsEntity = vehicleDetailsEntity.copy(
                                id = vehicleDetailsId.toInt()
                            )
                        )
                    }
                    // After a successful save the flow moves on the same way as a NextStep event.
                    moveNext()
                }
                .onFailure {
                    // On failure the step stays the same, an error is shown, and the current draft
                    // is logged, still carrying whatever id it had before.
                    sendSingleAction { MainCreateVehicleAction.ShowError }
                    logDBException(
                        currentState.vehicleDetailsEntity
                    )
                }
        }

    // If the active receiver lookup succeeds, the screen is offered the power-steer profile
    // option; if it fails, the flow is closed through CloseFromFlow.
    private fun checkPowerSteerProfile() {
        viewModelScope.launch {
            getActiveDeviceReceiverUseCase(Unit)
                .onSuccess {
                    sendSingleAction {
                        MainCreateVehicleAction.ShowPowerSteerProfileOption(isSteerReady)
                    }
                }
                .onFailure { sendSingleAction { MainCreateVehicleAction.CloseFromFlow } }
        }
    }

    // Builds one create-vehicle insert-failure record that holds the vehicle's id, name and the
    // string form of its type, then hands it to the dynamic logger.
    private fun logDBException(vehicleDetailsEntity: VehicleDetailsEntity) {
        val data = DynamicLoggerData.LogDBInsertException(
            exceptionPoint = DBInsertExceptionPoint.DB_INSERT_EXCEPTION_CREATE_VEHICLE,
            machineryInfoLogs = listOf(
                MachineryLogInfo.VehicleLogInfo(
                    id = vehicleDetailsEntity.id,
                    name = vehicleDetailsEntity.name,
                    vehicleType = vehicleDetailsEntity.type.toString(),
                )
            )
        )
        dynamicLogger.logDynamicEvent(data)
    }
}
