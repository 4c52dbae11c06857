/*
 * Runs the screen that creates or edits one ASB installation profile, driven by events into a
 * state that starts as Loading. Load fetches the existing profile in Edit mode, or builds a new
 * one in Create mode, and stores it in a Loaded state together with a snapshot copy. The
 * measurement and name events rewrite the working entity inside Loaded, and every handler except
 * Load does nothing unless the state is Loaded. Save validates, checks the controller connection,
 * stores the entity and then emits a one-off action to close or to offer sending the parameters.
 * Close compares the snapshot with the working entity to decide whether an exit dialog is needed.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Close
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Delete
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Load
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Measurements
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Measurements.UpdateOffsetPosition
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Measurements.UpdateProfileName
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Measurements.UpdateSelectedItem
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Measurements.UpdateValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent.Save
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationState.Failed
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationState.Loaded
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationState.Loading
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType.Create
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType.Edit
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.controller.CheckRecentConnectionUseCase
import com.lanvilin.domain.usecase.vehicle.CreateAsbInstallation
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateAsbInstallationEntityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.dynamic_logger.DBInsertExceptionPoint
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * The mode passed in here decides how load gets its entity and which database log point a failed
 * save reports. The vehicle type is copied into every Loaded state.
 */
class EditAsbInstallationViewModel(
    private val vehicleType: VehicleType,
    private val upsertAsbInstallationType: UpsertAsbInstallationType,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val createNewAsbInstallationUseCase: CreateNewAsbInstallationUseCase,
    private val upsertAsbInstallationUseCase: UpsertAsbInstallationUseCase,
    private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase,
    private val validateAsbInstallationEntityUseCase: ValidateAsbInstallationEntityUseCase,
    private val checkRecentConnectionUseCase: CheckRecentConnectionUseCase,
    private val checkIsSteerReadyDeviceUseCase: CheckIsSteerReadyDeviceUseCase,
    private val dynamicLogger: DynamicLogger
) : BaseMviViewModel<EditAsbInstallationState, EditAsbInstallationEvent, EditAsbInstallationAction>(
    Loading
) {

    /**
     * Falls back to an empty string while the state is Loading or Failed.
     */
    val profileName: String
        get() = (currentState as? Loaded)?.asbInstallationEntity?.profileName ?: ""

    /**
     * Load and Save start coroutines; the measurement, Delete and Close events work through the
     * current state straight away.
     */
    override fun handleEvent(event: EditAsbInstallationEvent) {
        when (event) {
            Load -> load()
            Save -> save()
            is Measurements -> handleMeasurementsChanges(event)
            Delete -> delete()
            Close -> handleEditCloseEvent()
        }
    }

    /**
     * The exit dialog is asked for only when the entity has moved away from the snapshot taken at
     * load, for example after the profile name was changed.
     */
    private fun handleEditCloseEvent() {
        // The `== true` turns the null from a non-Loaded state into false, so Close from Loading
        // or Failed never asks for the dialog.
        val isNeedToShowExitDialog = (currentState as? Loaded)?.let { state ->
            state.snapShotEntity != state.asbInstallationEntity
        } == true

        sendSingleAction { EditAsbInstallationAction.Close(isNeedToShowExitDialog) }
    }

    private fun handleMeasurementsChanges(event: Measurements) {
        // Edits that arrive before loading ends, or after it fails, are dropped.
        if (currentState !is Loaded) return

        when (event) {
            is UpdateSelectedItem -> handleUpdateSelectedItem(event.type)
            is UpdateOffsetPosition -> handleUpdateOffset(event.offsetPosition)
            is UpdateValue -> handleUpdateMeasurement(event.value)
            is UpdateProfileName -> updateProfileName(event.name)
        }
    }

    /**
     * Produces either a Loaded state or Failed plus an error action, and never both.
     */
    private fun load() {
        // Skipping when already Loaded keeps a repeated Load event from replacing the user's
        // unsaved edits with a fresh copy.
        if (currentState is Loaded) return
        viewModelScope.launch {
            // A failed check counts as false. Only the Create branch uses the flag, but it is
            // computed in both modes.
            val isSteerReadyProfile = checkIsSteerReadyDeviceUseCase(Unit).getOrDefault(false)

            // Edit reads the stored profile by id. Create builds a new entity for the given
            // vehicle and controller placement.
            val asbProfileResult = when (val upsertMode = upsertAsbInstallationType) {
                is Edit -> {
                    getAsbInstallationUseCase(upsertMode.asbInstallationId)
                }
                is Create -> {
                    createNewAsbInstallationUseCase(
                        CreateAsbInstallation.Another(
                            vehicleId = upsertMode.vehicleId,
                            placement = upsertMode.controllerPlacement,
                            isSteerReadyProfile = isSteerReadyProfile
                        )
                    )
                }
            }

            // The snapshot starts equal to the entity, so closing right after load needs no
            // dialog. Validation starts as AllDataValid and no parameter is selected.
            asbProfileResult.onSuccess { newAsb ->
                setState {
                    Loaded(
                        asbInstallationEntity = newAsb,
                        asbInstallationValidation = AsbInstallationValidation.AllDataValid,
                        vehicleType = vehicleType,
                        selectedType = null,
                        isSaving = false,
                        snapShotEntity = newAsb
                    )
                }
            }
            // On failure the state becomes Failed, which blocks every later edit, save and delete.
            if (asbProfileResult.isFailure) {
                notifyDataLoadingFailed()
            }
        }
    }

    /**
     * Everything after the first step copies the state captured here, so it writes back the entity
     * as it was when Save was handled.
     */
    private fun save() {
        (currentState as? Loaded)?.let { initialState ->
            viewModelScope.launch {
                // The join makes sure the isSaving state is applied before the suspending
                // validation starts.
                setState { initialState.copy(isSaving = true) }.join()

                val validationResult = validateAsbInstallationEntityUseCase(
                    initialState.asbInstallationEntity,
                )
                // A validation call that itself failed is handled by the exceptionOrNull block
                // further down, not here.
                if (validationResult.isSuccess) {
                    val result = validationResult.getOrThrow()
                    // An invalid result is stored so the screen can flag the failing fields, and
                    // saving stops before anything is written.
                    if (result !is AsbInstallationValidation.AllDataValid) {
                        setState {
                            initialState.copy(
                                asbInstallationValidation = result,
                                isSaving = false
                            )
                        }
                        sendSingleAction {
                            EditAsbInstallationAction.ShowValidationParamDialog(
                                lengthUnits = initialState.asbInstallationEntity.lengthUnits
                            )
                        }
                    } else {
                        // A valid result keeps isSaving true while the connection check and the
                        // upsert run.
                        setState {
                            initialState.copy(
                                asbInstallationValidation = result,
                                isSaving = true
                            )
                        }

                        // Only a successful check that reports Connected leads to the send dialog.
                        // Any other controller state, or a failed check, saves and then closes.
                        val checkAsbIsConnected = checkRecentConnectionUseCase(Unit)
                        if (checkAsbIsConnected.isSuccess) {
                            val steeringState = checkAsbIsConnected.getOrNull()
                            if (steeringState is SteeringControllerState.Connected) {
                                upsertAsbInstallationEntity(true)
                            } else {
                                upsertAsbInstallationEntity(false)
                            }
                        }
                        if (checkAsbIsConnected.isFailure) {
                            upsertAsbInstallationEntity(false)
                        }
                    }
                }
                // The error text is the exception message, or an empty string when it has none.
                validationResult.exceptionOrNull()?.let {
                    setState { initialState.copy(isSaving = false) }
                    sendSingleAction {
                        EditAsbInstallationAction.ShowError(
                            error = it.message.orEmpty(),
                        )
                    }
                }
            }
        }
    }

    // With a connected controller, offers to send the saved profile to it instead of closing.
    private suspend fun upsertAsbInstallationEntity(isAsbConnected: Boolean = false) {
        // This reads the live state instead of taking it as a parameter, so it sees the valid
        // result that save stored just before.
        val initialState = currentState
        if (initialState !is Loaded) return

        // Edit and Create both go through this single upsert call.
        val saveProfileResult = upsertAsbInstallationUseCase(initialState.asbInstallationEntity)
        // On failure the state stays Loaded with isSaving cleared, so the user can try again. The
        // failure is also logged with the profile's id and name.
        if (saveProfileResult.isFailure) {
            setState { initialState.copy(isSaving = false) }
            sendSingleAction {
                EditAsbInstallationAction.ShowError(
                    error = "Couldn't save ${initialState.asbInstallationEntity.profileName} vehicle profile",
                )
            }
            logDBException(asbInstallationEntity = initialState.asbInstallationEntity)
        }
        // The returned id is copied into the entity given to the dialog, so a profile made in
        // Create mode is passed on with its stored id.
        saveProfileResult.onSuccess { newProfileId ->
            setState { initialState.copy(isSaving = false) }
            if (isAsbConnected.not()) {
                sendSingleAction { EditAsbInstallationAction.CloseFromFlow }
            } else {

                sendSingleAction {
                    EditAsbInstallationAction.ShowSendParamsToAsbDialog(
                        asbInstallationEntity = initialState.asbInstallationEntity.copy(
                            id = newProfileId
                        )
                    )
                }
            }
        }
    }

    /**
     * Delete sets no progress flag. Success closes the screen, and failure shows an error and
     * leaves the state unchanged.
     */
    private fun delete() {
        (currentState as? Loaded)?.let { initialState ->
            viewModelScope.launch {
                val deleteProfileResult =
                    deleteAsbInstallationUseCase(initialState.asbInstallationEntity)
                if (deleteProfileResult.isSuccess) {
                    sendSingleAction { EditAsbInstallationAction.CloseFromFlow }
                }
                if (deleteProfileResult.isFailure) {
                    sendSingleAction {
                        EditAsbInstallationAction.ShowError(
                            error = "Couldn't perform this operation "
                        )
                    }
                }
            }
        }
    }

    /**
     * The selected parameter decides which field receives the value: HEIGHT sets positionHeight,
     * and the two offsets set their own value field. With no selection the entity stays the same.
     * For example, with LEFT_RIGHT_OFFSET selected and a value of 0.5, leftOffset.value becomes
     * 0.5.
     */
    private fun handleUpdateMeasurement(value: Double) {
        (currentState as? Loaded)?.let { initialState ->
            setState {
                initialState.run {
                    copy(
                        asbInstallationEntity = when (selectedType) {
                            ParameterType.HEIGHT -> asbInstallationEntity.copy(positionHeight = value)
                            ParameterType.LEFT_RIGHT_OFFSET -> {
                                asbInstallationEntity.copy(
                                    leftOffset = asbInstallationEntity.leftOffset.copy(value = value)
                                )
                            }
                            ParameterType.FRONT_BACK_OFFSET -> {
                                asbInstallationEntity.copy(
                                    frontOffset = asbInstallationEntity.frontOffset.copy(value = value)
                                )
                            }
                            else -> {
                                asbInstallationEntity
                            }
                        },
                        asbInstallationValidation = when (asbInstallationValidation) {
                            // An AllDataValid result stays as it is. The offset flags are touched
                            // only when an earlier save found invalid data.
                            AsbInstallationValidation.AllDataValid -> asbInstallationValidation
                            is AsbInstallationValidation.DataNotValid -> {
                                // Editing an offset marks that offset valid again without
                                // validating it anew. A HEIGHT edit leaves every flag unchanged.
                                when (selectedType) {
                                    ParameterType.LEFT_RIGHT_OFFSET -> asbInstallationValidation.copy(
                                        isLeftRightOffsetValid = true
                                    )
                                    ParameterType.FRONT_BACK_OFFSET -> asbInstallationValidation.copy(
                                        isFrontBackOffsetValid = true
                                    )
                                    else -> asbInstallationValidation
                                }
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * The side is applied only to the selected offset parameter. With HEIGHT or no selection the
     * state comes back unchanged.
     */
    private fun handleUpdateOffset(offsetPosition: OffsetPosition) {
        (currentState as? Loaded)?.let { initialState ->
            setState {
                initialState.run {
                    when (selectedType) {
                        ParameterType.LEFT_RIGHT_OFFSET -> copyLeftRightPosition(offsetPosition)
                        ParameterType.FRONT_BACK_OFFSET -> copyFrontBackPosition(offsetPosition)
                        else -> this
                    }
                }
            }
        }
    }

    /**
     * Called only from load. The Failed state ignores every later event except Load and Close.
     */
    private fun notifyDataLoadingFailed() {
        setState { Failed }
        sendSingleAction {
            EditAsbInstallationAction.ShowError(
                "Couldn't load data"
            )
        }
    }

    /**
     * Picking the parameter that is already selected does nothing, so its offset side is not
     * reset.
     */
    private fun handleUpdateSelectedItem(type: ParameterType) {
        (currentState as? Loaded)?.let { loadedState ->
            if (
                type != loadedState.selectedType &&
                loadedState.installationType == InstallationType.DUAL_KIT
            ) {
                // With a DUAL_KIT installation, switching to an offset parameter also sets that
                // offset's position to LEFT through the same helpers that handleUpdateOffset uses.
                // HEIGHT only changes the selection.
                setState {
                    loadedState
                        .copy(selectedType = type)
                        .run {
                            when (selectedType) {
                                ParameterType.LEFT_RIGHT_OFFSET -> copyLeftRightPosition(
                                    OffsetPosition.LEFT
                                )
                                ParameterType.FRONT_BACK_OFFSET -> copyFrontBackPosition(
                                    OffsetPosition.LEFT
                                )
                                else -> this
                            }
                        }

                }
            } else if (type != loadedState.selectedType) {
                // With any other installation type, only the selection changes.
                setState {
                    loadedState.copy(selectedType = type)
                }
            }
        }
    }

    private fun updateProfileName(name: String) {
        (currentState as? Loaded)?.let { loadedState ->
            setState {
                // Renaming changes only the working entity, so the snapshot comparison on Close
                // detects it.
                loadedState.copy(asbInstallationEntity = loadedState.asbInstallationEntity.copy(profileName = name))
            }
        }
    }

    private fun logDBException(asbInstallationEntity: ASBInstallationEntity) {
        // The log point follows the screen mode, not whether the entity already has an id.
        val logPoint = when (upsertAsbInstallationType) {
            is Create -> DBInsertExceptionPoint.DB_INSERT_EXCEPTION_CREATE_ASB_PROFILE
            is Edit -> DBInsertExceptionPoint.DB_INSERT_EXCEPTION_EDIT_ASB_PROFILE
        }
        // The log holds one entry with the profile's id and name as they were when the save was
        // tried.
        val infoList = listOf(
            MachineryLogInfo.ASBProfileLogInfo(
                id = asbInstallationEntity.id,
                name = asbInstallationEntity.profileName
            )
        )
        dynamicLogger.logDynamicEvent(
            dynamicLoggerData = DynamicLoggerData.LogDBInsertException(exceptionPoint = logPoint, machineryInfoLogs = infoList)
        )
    }
}
