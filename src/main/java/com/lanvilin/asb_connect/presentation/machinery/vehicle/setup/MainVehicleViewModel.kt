/*
 * Drives a step-by-step setup screen for one vehicle and its ASB installation profile, keeping
 * both entities and the current VehicleStep in a single MainVehicleState. UI events arrive through
 * handleEvent, which edits state through setState and asks the screen to navigate, pop back or
 * show errors through single actions. load must run first: it creates a fresh installation,
 * fetches an existing vehicle when vehicleId is non-zero, and loads the steer-ready brand/model
 * reference book that updateSteerReadyModel later searches. Step changes read the step chain
 * (nextStep, previousScreen, directions) from VehicleStep itself. handleSaveProfile then writes
 * both entities together and advances to the step after saving.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.CreateAsbInstallation
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.VehicleEntitiesWrapper
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.dynamic_logger.DBInsertExceptionPoint
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class MainVehicleViewModel(
    val vehicleId: Int,
    val isSteerReady: Boolean,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val createNewAsbInstallationUseCase: CreateNewAsbInstallationUseCase,
    private val upsertVehicleDataUseCase: UpsertVehicleDataUseCase,
    private val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase,
    private val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase,
    private val lengthConverter: LengthConverter,
    private val dynamicLogger: DynamicLogger
) : BaseMviViewModel<MainVehicleState, MainVehicleEvent, MainVehicleSingleAction>(
    MainVehicleState(
        vehicleDetailsEntity = VehicleDetailsEntity.empty(
            lengthUnits = lengthConverter.systemLengthUnits,
            vehicleType = VehicleType.VEHICLE
        ),
        asbInstallationEntity = ASBInstallationEntity.empty(
            lengthUnits = lengthConverter.systemLengthUnits,
            controllerPlacement = ControllerPlacement.BONNET,
            isCanInstallation = isSteerReady
        ),
        vehicleStep = if (!isSteerReady) {
            /**
             * This initial state is only shown until load finishes; a non-zero vehicleId means an
             * existing vehicle, so the machinery type choice is skipped and the flow starts at
             * vehicle creation.
             */
            if (vehicleId != 0)
                VehicleStep.CreateVehicle(vehicleType = VehicleType.VEHICLE)
            else
                VehicleStep.MachineryType()
        } else VehicleStep.CreateVehicle(vehicleType = VehicleType.VEHICLE),
        loadProfileState = ProgressState.IDLE,
        saveProfileState = ProgressState.IDLE
    )
) {
    // Created with default settings (no replay, no buffer), so actions emitted while nothing
    // collects sharedAction are dropped rather than kept for later collectors.
    private val _sharedAction = MutableSharedFlow<MainVehicleSharedAction>()
    val sharedAction: SharedFlow<MainVehicleSharedAction> = _sharedAction

    // Read from the current state on every access, so after a successful save it returns the id
    // the upsert returned.
    val installationId: Int get() = currentState.asbInstallationEntity.id
    val profileName: String get() = currentState.asbInstallationEntity.profileName

    // emit runs in a coroutine because it is a suspending call and this method is called from
    // non-suspending code.
    fun sendSharedAction(action: MainVehicleSharedAction) {
        viewModelScope.launch {
            _sharedAction.emit(action)
        }
    }

    // Every event is handled here and only here; the branches either change state, send a one-time
    // action, or both.
    override fun handleEvent(event: MainVehicleEvent) {
        when (event) {
            is MainVehicleEvent.Load -> load()
            is MainVehicleEvent.Close -> {
                sendSingleAction { MainVehicleSingleAction.Close }
            }
            is MainVehicleEvent.MoveTo.PreviousStep -> goBack()
            is MainVehicleEvent.MoveTo.NextStep -> goToNextStep()
            is MainVehicleEvent.MoveTo.Step -> moveToStep(event.vehicleStepId)
            is MainVehicleEvent.UpdateMeasurements -> updateMeasurements(event)
            is MainVehicleEvent.UpdateDetails -> updateDetails(event)
            is MainVehicleEvent.SaveProfile -> handleSaveProfile(event)
            is MainVehicleEvent.OnCompleteClick -> {
                // Hands back the saved installation id together with the vehicle id held by the
                // installation entity, which after saving comes from the entity returned by the
                // upsert.
                sendSingleAction {
                    MainVehicleSingleAction.CloseFragmentAndSetResult(
                        installationId = installationId,
                        vehicleId = currentState.asbInstallationEntity.vehicleId
                    )
                }
            }
        }
    }

    private fun load() {
        // Loading runs only from IDLE or FAILED, so repeated Load events while a load is in
        // progress or after it succeeded do nothing, while a failed load can be retried.
        if (currentState.loadProfileState == ProgressState.IDLE ||
            currentState.loadProfileState == ProgressState.FAILED
        ) {
            setState { copy(loadProfileState = ProgressState.IN_PROGRESS) }
            viewModelScope.launch {
                // Failures of any of the three use cases become null or an empty list rather than
                // exceptions; only a missing installation marks the load as FAILED.
                val initialInstallation = createNewAsbInstallationUseCase(
                    CreateAsbInstallation.Active(
                        placement = ControllerPlacement.ROOF,
                        isSteerReadyProfile = isSteerReady
                    )
                ).getOrNull()
                // A vehicleId of 0 means a new vehicle, so there is nothing to fetch and the
                // default empty vehicle stays in use.
                val vehicle = when (vehicleId) {
                    0 -> null
                    else -> (getVehicleDetailsEntityUseCase(vehicleId)).getOrNull()
                }
                val loadProfileState =
                    if (initialInstallation != null) ProgressState.SUCCESS else ProgressState.FAILED
                val steerReadyBrandsList =
                    getRefBookSteerReadyBrandsUseCase(Unit).getOrNull().orEmpty()
                setState {
                    // If creating the installation failed, the installation already in state is
                    // kept unchanged, but the vehicle and step are still updated below.
                    val installation = if (initialInstallation != null) {
                        val controllerPlacementSteerReady = when (
                            initialInstallation.installationType
                        ) {
                            // A dual kit always uses roof placement, whatever placement the
                            // created installation carries; a single device keeps its own.
                            InstallationType.DUAL_KIT -> ControllerPlacement.ROOF
                            InstallationType.ONE_DEVICE -> initialInstallation.controllerPlacement
                        }

                        initialInstallation.copy(
                            controllerPlacement = controllerPlacementSteerReady,
                            isCanInstallation = isSteerReady
                        )
                    } else this.asbInstallationEntity

                    // A fetched vehicle replaces the default one as is; for a new vehicle only
                    // isCan is set, to 1 or 0 from isSteerReady via asInt.
                    val vehicleDetailsEntity = vehicle ?: this.vehicleDetailsEntity.copy(
                        isCan = isSteerReady.asInt()
                    )

                    val installationType = initialInstallation?.installationType
                        ?: InstallationType.ONE_DEVICE

                    // Example: not steer-ready and vehicleId 0 starts at MachineryType; not
                    // steer-ready with vehicleId 7 starts at CreateVehicle using the fetched
                    // vehicle's type; steer-ready always starts at CreateVehicle with VEHICLE.
                    val vehicleStep = if (!isSteerReady) {
                        if (vehicleId == 0)
                            VehicleStep.MachineryType(installationType = installationType)
                        else
                            VehicleStep.CreateVehicle(
                                installationType = installationType,
                                vehicleType = vehicle?.type ?: this.vehicleDetailsEntity.type
                            )
                    } else {
                        VehicleStep.CreateVehicle(
                            installationType = installationType,
                            vehicleType = VehicleType.VEHICLE
                        )
                    }

                    copy(
                        vehicleDetailsEntity = vehicleDetailsEntity,
                        asbInstallationEntity = installation,
                        vehicleStep = vehicleStep,
                        loadProfileState = loadProfileState,
                        refBooksList = steerReadyBrandsList
                    )
                }
            }
        }
    }

    private fun goBack() {
        val currentStep = currentState.vehicleStep
        // Once the flow is completed, back presses are ignored.
        if (currentStep is VehicleStep.Completed) return
        val newStep = currentStep.previousScreen
        // With no previous step the whole screen is left instead of moving within the flow.
        if (newStep == null) {
            sendSingleAction { MainVehicleSingleAction.NavigateUp }
        } else {
            setState { copy(vehicleStep = newStep) }
            // The pop targets come from the step being left, not from the step being returned to;
            // without directions only the state changes.
            currentStep.previousDirection()?.let { directions ->
                sendSingleAction {
                    MainVehicleSingleAction.OnGoBack(
                        popToMainId = directions.popToMainId,
                        popToHintId = directions.popToHintId
                    )
                }
            }
        }
    }

    private fun moveToStep(screenId: Int) {
        // The search starts at the step before the current one, so only earlier steps can be
        // reached this way; an id that is not found, or the current step's own id, leaves
        // everything unchanged.
        getPreviousById(currentState.vehicleStep.previousScreen, screenId)?.let { vehicleStep ->
            setState { copy(vehicleStep = vehicleStep) }
            sendSingleAction {
                MainVehicleSingleAction.OnGoBack(
                    popToMainId = vehicleStep.mainScreenId,
                    popToHintId = vehicleStep.hintScreenId
                )
            }
        }
    }

    // Walks back through the chain of previous steps looking for the given id.
    private fun getPreviousById(previousScreen: VehicleStep?, id: Int): VehicleStep? {
        // Example: with chain C -> B -> A and id of A, the call checks B, then A, and returns A;
        // reaching a step with no previous step returns null.
        previousScreen ?: return null
        return if (previousScreen.id == id) previousScreen
        else getPreviousById(previousScreen.previousScreen, id)
    }

    private fun goToNextStep() {
        val currentStep = currentState.vehicleStep
        // When the current step has no next step, nothing changes and no navigation is sent.
        currentStep.nextStep()?.let { newStep ->
            setState { copy(vehicleStep = newStep) }
            // Directions are taken from the step being left, since they describe how to get from
            // it to the next one.
            sendNavigationEvent(currentStep)
        }
    }

    private fun sendNavigationEvent(vehicleStep: VehicleStep) {
        vehicleStep.nextStepDirection()?.let { directions ->
            sendSingleAction {
                MainVehicleSingleAction.NavigateToScreen(
                    mainDirection = directions.mainDirection,
                    hintDirections = directions.hintDirections
                )
            }
        }
    }

    private fun updateMeasurements(event: MainVehicleEvent.UpdateMeasurements) {
        when (event) {
            is MainVehicleEvent.UpdateMeasurements.Placement -> {
                // In a dual kit the placement the user picks is ignored and roof is applied
                // instead.
                if (currentState.asbInstallationEntity.installationType ==
                    InstallationType.DUAL_KIT
                ) {
                    updateControllerPlacement(ControllerPlacement.ROOF)
                } else {
                    updateControllerPlacement(event.controllerPlacement)
                }
            }

            is MainVehicleEvent.UpdateMeasurements.LeftRightOffsetPosition -> {
                updateLeftRightOffsetPosition(event.offsetPosition)
            }

            is MainVehicleEvent.UpdateMeasurements.FrontBackOffsetPosition -> {
                updateFrontBackOffsetPosition(event.offsetPosition)
            }

            is MainVehicleEvent.UpdateMeasurements.Parameter -> updateParameter(event.value)
        }
    }

    private fun updateDetails(event: MainVehicleEvent.UpdateDetails) {
        val vehicle = currentState.vehicleDetailsEntity
        val vehicleEntity = when (event) {
            is MainVehicleEvent.UpdateDetails.UpdateVehicleType -> {
                // While the user is on the machinery type step, the chosen type is also stored in
                // the step so the step reflects the selection.
                val currentStep = currentState.vehicleStep
                if (currentStep is VehicleStep.MachineryType) {
                    setState {
                        copy(vehicleStep = currentStep.copy(vehicleType = event.type))
                    }
                }
                vehicle.copy(type = event.type)
            }

            is MainVehicleEvent.UpdateDetails.Brand -> {
                // Without the CAN flag the brand is free text; with it, only values coming from
                // the adapter are accepted, and choosing one clears the model and its reference id
                // because they belonged to the previous brand.
                if (!vehicle.isCan.asBoolean()) {
                    vehicle.copy(brand = event.value)
                } else if (event.isAdapterValue) {
                    vehicle.copy(
                        brand = event.value,
                        model = "",
                        refBookModelId = null
                    )
                } else vehicle
            }

            is MainVehicleEvent.UpdateDetails.Model -> {
                // With the CAN flag, a model is accepted only from the adapter, and its reference
                // book id is looked up for the current brand.
                if (!vehicle.isCan.asBoolean()) {
                    vehicle.copy(model = event.value)
                } else {
                    if (event.isAdapterValue) {
                        updateSteerReadyModel(event.value)
                    } else vehicle
                }
            }

            is MainVehicleEvent.UpdateDetails.Name -> vehicle.copy(name = event.value)
            is MainVehicleEvent.UpdateDetails.Year -> vehicle.copy(yearOfManufacturing = event.value)
            is MainVehicleEvent.UpdateDetails.UpdateDriveType -> vehicle.copy(driveType = event.type)
        }
        // For every event type the vehicle is written back here, so events that ignore their value
        // still trigger one state update with the same vehicle.
        setState { copy(vehicleDetailsEntity = vehicleEntity) }
    }

    private fun handleSaveProfile(event: MainVehicleEvent.SaveProfile) {
        viewModelScope.launch {
            // Waiting on the job setState returns ensures the in-progress state is applied before
            // the save work starts.
            setState { copy(saveProfileState = ProgressState.IN_PROGRESS) }.join()
            activateAndSendAsbInstallationUseCase(currentState.asbInstallationEntity)
            // The minimal turn radius is computed at save time from the current measurements, and
            // the entered profile name is applied only to the copy being saved, not to state.
            val vehicleData = VehicleEntitiesWrapper(
                vehicleDetailsEntity = currentState.vehicleDetailsEntity.copy(
                    minTurnRadius = currentState.vehicleDetailsEntity.calculateMinimalTurnRadius()
                ),
                asbInstallationEntity = currentState.asbInstallationEntity.copy(
                    profileName = event.profileName
                )
            )

            // The two checks are exclusive: success stores the installation the upsert returned
            // and moves on, failure reports an error and logs the entities still in state.
            upsertVehicleDataUseCase(vehicleData).let { resultData ->
                when {
                    resultData.isSuccess -> {
                        // State is updated with the returned installation and joined before the
                        // next step is computed, so notifyProfileSaved reads the updated state.
                        resultData.getOrThrow().also { installation ->
                            setState {
                                copy(asbInstallationEntity = installation)
                            }.join()
                            notifyProfileSaved(installation)
                        }
                    }
                }
                when {
                    resultData.isFailure -> {
                        notifyProfileSaveFailed()
                        logDBException(
                            currentState.asbInstallationEntity,
                            currentState.vehicleDetailsEntity
                        )
                    }
                }
            }
        }
    }

    private fun notifyProfileSaved(installation: ASBInstallationEntity) {
        val currentStep = currentState.vehicleStep
        // Saving also advances the flow: state moves to the next step with SUCCESS, and navigation
        // uses the directions of the step before saving; if there is no next step, the save state
        // is not set to SUCCESS.
        currentStep.nextStep()?.let { newStep ->
            setState {
                copy(
                    asbInstallationEntity = installation,
                    vehicleStep = newStep,
                    saveProfileState = ProgressState.SUCCESS
                )
            }
            sendNavigationEvent(currentStep)
        }
    }

    private fun logDBException(
        asbInstallationEntity: ASBInstallationEntity,
        vehicleDetailsEntity: VehicleDetailsEntity,
    ) {
        // Records the failed insert with the ids and names of both entities so the failing profile
        // and vehicle can be identified in the log.
        DynamicLoggerData.LogDBInsertException(
            exceptionPoint = DBInsertExceptionPoint.DB_INSERT_EXCEPTION_CREATE_VEHICLE_WITH_ASB_PROFILE,
            machineryInfoLogs = listOf(
                MachineryLogInfo.ASBProfileLogInfo(
                    id = asbInstallationEntity.id,
                    name = asbInstallationEntity.profileName
                ),
                MachineryLogInfo.VehicleLogInfo(
                    id = vehicleDetailsEntity.id,
                    name = vehicleDetailsEntity.name,
                    vehicleType = vehicleDetailsEntity.type.name
                )
            )
        ).also {
            dynamicLogger.logDynamicEvent(it)
        }
    }

    private fun notifyProfileSaveFailed() {
        // Resetting to FAILED lets the screen leave its in-progress display; the error text is
        // sent as a string resource id.
        setState { copy(saveProfileState = ProgressState.FAILED) }
        sendSingleAction {
            MainVehicleSingleAction.ShowError(
                message = R.string.asb_error_couldnt_save_vehicle_profile_with_profile_name
            )
        }
    }

    // The same numeric input is routed by the current step: height and the two offsets go into the
    // installation, coverage width, wheel angle and wheel base go into the vehicle.
    private fun updateParameter(value: Double) {
        val vehicleEntity = currentState.vehicleDetailsEntity
        val asbInstallationEntity = currentState.asbInstallationEntity
        val currentStep = currentState.vehicleStep
        // Example: on the Height step a value of 1.2 sets positionHeight to 1.2 and leaves the
        // vehicle as it was; on steps not listed in either branch, both entities are written back
        // unchanged.
        val installationEntity = when (currentStep) {
            is VehicleStep.Parameters.Height -> {
                asbInstallationEntity.copy(positionHeight = value)
            }

            is VehicleStep.Offset.FrontBackOffset -> {
                asbInstallationEntity.copy(
                    frontOffset = asbInstallationEntity.frontOffset.copy(value = value)
                )
            }

            is VehicleStep.Offset.LeftRightOffset -> {
                asbInstallationEntity.copy(
                    leftOffset = asbInstallationEntity.leftOffset.copy(value = value)
                )
            }

            else -> currentState.asbInstallationEntity
        }

        val vehicleEntityData = when (currentStep) {
            is VehicleStep.Parameters.CoverageWidth -> {
                vehicleEntity.copy(coverageWidth = value)
            }

            is VehicleStep.Parameters.WheelAngle -> {
                vehicleEntity.copy(averageWheelAngle = value)
            }

            is VehicleStep.Parameters.WheelBase -> {
                vehicleEntity.copy(wheelBase = value)
            }

            else -> currentState.vehicleDetailsEntity
        }

        setState {
            copy(
                vehicleDetailsEntity = vehicleEntityData,
                asbInstallationEntity = installationEntity
            )
        }
    }

    private fun updateControllerPlacement(controllerPlacement: ControllerPlacement) {
        // Picking the placement already set does nothing, so entered values survive; any other
        // placement replaces the installation with an empty one, keeping only the device id and
        // the CAN flag, which discards height and offsets entered before.
        if (controllerPlacement != currentState.asbInstallationEntity.controllerPlacement) {
            setState {
                copy(
                    asbInstallationEntity = ASBInstallationEntity.empty(
                        lengthUnits = lengthConverter.systemLengthUnits,
                        controllerPlacement = controllerPlacement,
                        deviceId = asbInstallationEntity.deviceId,
                        isCanInstallation = currentState.asbInstallationEntity.isCanInstallation
                    )
                )
            }
        }
    }

    private fun updateLeftRightOffsetPosition(offsetPosition: OffsetPosition) {
        // Switching the side of the offset resets its value to 0.0, so a distance entered for one
        // side is never kept for the other; choosing the same side keeps the value.
        if (offsetPosition != currentState.asbInstallationEntity.leftRightOffsetPosition) {
            setState {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        leftOffset = asbInstallationEntity.leftOffset.copy(
                            offsetPosition = offsetPosition,
                            value = 0.0
                        )
                    )
                )
            }
        }
    }

    private fun updateFrontBackOffsetPosition(offsetPosition: OffsetPosition) {
        // Same rule as the left/right offset: a new direction clears the front/back value to 0.0.
        if (offsetPosition != currentState.asbInstallationEntity.frontBackOffsetPosition) {
            setState {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        frontOffset = asbInstallationEntity.frontOffset.copy(
                            offsetPosition = offsetPosition,
                            value = 0.0
                        )
                    )
                )
            }
        }
    }

    // Finds the reference entry whose brand is the vehicle's current brand and whose model is the
    // given value; the first match wins, and no match stores the model with a null reference id.
    private fun updateSteerReadyModel(value: String): VehicleDetailsEntity {
        val vehicle = currentState.vehicleDetailsEntity
        val refBook =
            currentState.refBooksList.firstOrNull { (it.brand == vehicle.brand) && (it.model == value) }
        return vehicle.copy(model = value, refBookModelId = refBook?.id)
    }
}
