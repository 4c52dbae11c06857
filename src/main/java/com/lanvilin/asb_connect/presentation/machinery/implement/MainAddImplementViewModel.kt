package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.implement.GetOperationTypeWithImplementUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * A wizard state holder for adding an implement. It starts as a trailer with hitch OTHER, centered
 * offset and overlap, and the system length units.
 */
class MainAddImplementViewModel(
    private val isPortrait: Boolean,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val getOperationTypeWithImplementUseCase: GetOperationTypeWithImplementUseCase,
    private val saveImplementSectionsUseCase: SaveImplementSectionsUseCase,
    private val checkSectionControlPremiumUseCase: CheckSectionControlPremiumUseCase,
    lengthConverter: LengthConverter,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel<AddImplementState, AddImplementEvent, AddImplementAction>(
    initialState = AddImplementState(
        implementStep = ImplementStep.ImplementType,
        vehicleDetailsEntity = VehicleDetailsEntity.empty(
            vehicleType = VehicleType.TRAILER,
            lengthUnits = lengthConverter.systemLengthUnits,
            offsetPosition = OffsetPosition.CENTER,
            overlapPosition = OffsetPosition.CENTER
        ).copy(hitchType = HitchType.OTHER),
        progressState = ProgressState.IDLE,
        implementScreen = ImplementScreen.getOperationTypeScreen(isPortrait),
    ),
    stateHandle = savedStateHandle,
) {

    /**
     * No replay: actions emitted while nothing collects are lost and are not redelivered later.
     */
    private val _sharedAction: MutableSharedFlow<AddImplementSharedAction> = MutableSharedFlow()
    val sharedAction: SharedFlow<AddImplementSharedAction> = _sharedAction

    /**
     * Emitting inside a launched coroutine lets callers that are not suspend functions send shared
     * actions.
     */
    fun sendSharedAction(action: AddImplementSharedAction) {
        viewModelScope.launch {
            _sharedAction.emit(action)
        }
    }

    override fun handleEvent(event: AddImplementEvent) {
        when (event) {
            is AddImplementEvent.Navigation -> when (event) {
                is AddImplementEvent.Navigation.Previous -> moveToPrevious()
                is AddImplementEvent.Navigation.Next -> checkPortraitAndGoToImplementTypeIfNeeded()
                is AddImplementEvent.Navigation.Step -> moveToStep(event.step)
                is AddImplementEvent.Navigation.Complete -> sendSingleAction {
                    AddImplementAction.CloseFromFlow
                }

                is AddImplementEvent.Navigation.SectionStep -> moveToImplementSte(event.step)
            }

            is AddImplementEvent.Save -> save()
            is AddImplementEvent.Update -> update(event)
            is AddImplementEvent.UpdateImplementType -> updateImplementType(event)
            is AddImplementEvent.UpdateTreeNavigationDirections -> updateTreeDirection(event)
            is AddImplementEvent.UpdateSectionParameters -> updateSections(event)
        }
    }

    private fun updateSections(event: AddImplementEvent.UpdateSectionParameters) {
        when (event) {
            is AddImplementEvent.UpdateSectionParameters.UpdateSectionOnOffStatus ->
                updateSectionControlOnOffStatus(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateAllSectionsWidth ->
                updateAllSectionWidth(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionValue ->
                updateSectionValue(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionsAmount ->
                updateSectionsAmount(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengageDistance ->
                updateSectionDisengageDistance(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSectionDisengagePercentage ->
                updateSectionDisengagePercentage(event.value)

            is AddImplementEvent.UpdateSectionParameters.UpdateSelectedSectionNumber ->
                updateSelectedSectionNumber(event.value)

            is AddImplementEvent.UpdateSectionParameters.TryUpdateAllSectionsWidth ->
                tryUpdateAllSectionWidth(event.value)
        }
    }

    private fun updateTreeDirection(event: AddImplementEvent.UpdateTreeNavigationDirections) {
        when (event) {
            is AddImplementEvent.UpdateTreeNavigationDirections.UpdateDetailsStep ->
                updateDetailsStepDirection()

            is AddImplementEvent.UpdateTreeNavigationDirections.UpdateSectionsStatus ->
                updateSectionsTurnOnOffDirection()
        }
    }

    private fun moveToNext() {
        val newStep = getCurrentState().implementStep.nextStep
        // A null nextStep means the last step; Next then does nothing.
        if (newStep != null) {
            setState { oldState ->
                oldState.copy(
                    implementStep = newStep,
                )
            }
            // A step without a screen direction changes state only, with no navigation.
            newStep.screenDirection()?.let { screenDirection ->
                sendSingleAction {
                    AddImplementAction.MoveToNextScreen(screenDirection)
                }
            }
        }
    }

    private fun checkPortraitAndGoToImplementTypeIfNeeded() {
        // On the implement type step, Next first switches to the implement type screen when it
        // isn't visible (OperationTypeScreen). The step advances only once that screen or the
        // combined All screen is shown.
        if (getCurrentState().implementStep is ImplementStep.ImplementType) {
            val isRotatedAndCurrentScreenSame =
                getCurrentState().implementScreen is ImplementScreen.All
                        || getCurrentState().implementScreen is ImplementScreen.ImplementTypeScreen
            if (!isRotatedAndCurrentScreenSame) {
                setState { oldState ->
                    oldState.copy(
                        implementScreen = ImplementScreen.ImplementTypeScreen,
                    )
                }
            } else {
                moveToNext()
            }
        } else {
            moveToNext()
        }
    }

    private fun moveToStep(step: ImplementStep.Measurements) {
        setState { oldState ->
            oldState.copy(
                implementStep = step,
            )
        }
        sendSingleAction {
            // Jumping to a measurement step navigates back to that step's screen, so it reuses
            // MoveToPreviousScreen.
            AddImplementAction.MoveToPreviousScreen(step.screenId)
        }
    }

    private fun moveToPrevious() {
        getCurrentState().implementStep.previousStep?.let { newStep: ImplementStep ->
            setState { oldState ->
                oldState.copy(
                    implementStep = newStep,
                )
            }
            sendSingleAction {
                AddImplementAction.MoveToPreviousScreen(newStep.screenId)
            }
        } ?: run {
            // With no previous step, Back on the implement type screen returns to the operation
            // type screen instead of closing the flow.
            if (getCurrentState().implementStep is ImplementStep.ImplementType
                && getCurrentState().implementScreen is ImplementScreen.ImplementTypeScreen
            ) {
                setState { oldState ->
                    oldState.copy(
                        implementScreen = ImplementScreen.OperationTypeScreen,
                    )
                }
            } else {
                // Any other first-step screen closes the whole flow.
                sendSingleAction { AddImplementAction.Close }
            }
        }
    }

    private fun update(event: AddImplementEvent.Update) {
        val oldVehicleEntity: VehicleDetailsEntity = getCurrentState().vehicleDetailsEntity
        val currentStep = getCurrentState().implementStep
        val updatedVehicleEntity: VehicleDetailsEntity = when (event) {
            is AddImplementEvent.Update.Brand -> {
                oldVehicleEntity.copy(brand = event.value)
            }

            is AddImplementEvent.Update.Isobus -> oldVehicleEntity.copy(isobus = event.value.asInt())
            is AddImplementEvent.Update.Measurements -> {
                // The single measurement value is routed by the current step. Steps not listed
                // here ignore it and leave the entity unchanged.
                when {
                    // Both the plain and the sections measurement paths write the same fields.
                    currentStep is ImplementStep.Measurements.ImplementDistance ||
                            currentStep is ImplementStep.SectionsMeasurements.ImplementSectionsDistance ->
                        oldVehicleEntity.copy(distance = event.value)

                    currentStep is ImplementStep.Measurements.ImplementOffset ||
                            currentStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset ->
                        oldVehicleEntity.copy(
                            offset = oldVehicleEntity.offset.copy(value = event.value)
                        )

                    currentStep is ImplementStep.Measurements.CoveredWidth ->
                        oldVehicleEntity.copy(
                            coverageWidth = event.value
                        )

                    currentStep is ImplementStep.Measurements.ImplementOverlap ->
                        oldVehicleEntity.copy(
                            overlap = oldVehicleEntity.overlap.copy(value = event.value)
                        )

                    else -> oldVehicleEntity
                }
            }

            is AddImplementEvent.Update.Model -> oldVehicleEntity.copy(model = event.value)
            is AddImplementEvent.Update.Name -> oldVehicleEntity.copy(name = event.value)
            is AddImplementEvent.Update.ImplementTypeValue -> oldVehicleEntity.copy(
                implementType = event.value.id
            )

            is AddImplementEvent.Update.OperationTypeValue -> oldVehicleEntity.copy(
                operationType = event.value.id,
                implementType = null
            )

            is AddImplementEvent.Update.Year -> oldVehicleEntity.copy(yearOfManufacturing = event.value)

            is AddImplementEvent.Update.UpdateHitchType -> oldVehicleEntity.copy(hitchType = event.hitchType)
            is AddImplementEvent.Update.UpdateOffsetPosition -> {
                when {
                    currentStep is ImplementStep.Measurements.ImplementOffset ||
                            currentStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset ->
                        if (getCurrentState().isCenterOffsetInactive && event.value == OffsetPosition.CENTER) {
                            sendSingleAction {
                                AddImplementAction.ShowErrorCenterOffsetWithReverse
                            }
                            return
                        } else {
                            // Changing the side resets the offset value to 0.0, so a distance
                            // entered for the old side is not carried over.
                            oldVehicleEntity.copy(
                                offset = oldVehicleEntity.offset.copy(
                                    offsetPosition = event.value,
                                    value = 0.0
                                )
                            )
                        }

                    // The same reset to 0.0 applies to the overlap value when its side changes.
                    currentStep is ImplementStep.Measurements.ImplementOverlap ->
                        oldVehicleEntity.copy(
                            overlap = oldVehicleEntity.overlap.copy(
                                offsetPosition = event.value,
                                value = 0.0
                            )
                        )

                    else -> oldVehicleEntity
                }
            }

            is AddImplementEvent.Update.UpdateReverseType -> oldVehicleEntity.copy(
                isReversible = event.isReversible.asInt()
            )
        }
        setState { oldState ->
            oldState.copy(
                vehicleDetailsEntity = updatedVehicleEntity,
            )
        }
    }

    private fun save() {
        viewModelScope.launch {
            setState { oldState ->
                oldState.copy(
                    progressState = ProgressState.IN_PROGRESS,
                )
            }
            val saveResult =
                upsertVehicleDetailsUseCase(getCurrentState().vehicleDetailsEntity)
            // On failure, only FAILED is set. Progress stays there and the step does not change.
            if (saveResult.exceptionOrNull() != null) {
                setState { oldState ->
                    oldState.copy(
                        progressState = ProgressState.FAILED,
                    )
                }
            }
            // Sections are saved only after the vehicle upsert succeeds, because each section
            // needs the returned vehicleId.
            saveResult.onSuccess { vehicleId: Int ->
                if (getCurrentState().vehicleDetailsEntity.hasSections.asBoolean() &&
                    getCurrentState().addImplementSectionState.sections.isNotEmpty()
                ) {
                    // set required ID and save sections
                    val sectionsForSaving =
                        getCurrentState().addImplementSectionState.sections.map { sectionEntity ->
                            sectionEntity.copy(
                                vehicleId = vehicleId
                            )
                        }
                    saveSections(sectionsForSaving)
                } else {
                    // join() waits until SUCCESS is applied, so moveToNext reads and advances from
                    // the updated state.
                    setState { oldState ->
                        oldState.copy(
                            progressState = ProgressState.SUCCESS,
                        )
                    }.join()
                    moveToNext()
                }
            }
        }
    }

    private fun updateImplementType(event: AddImplementEvent.UpdateImplementType) {
        when (event) {
            is AddImplementEvent.UpdateImplementType.LoadOperationAndImplementType -> {
                loadOperationTypeAndImplementType()
            }

            is AddImplementEvent.UpdateImplementType.UpdateSelectedImplementType -> {
                updateSelectedImplementType(event.newSelectedImplementType)
            }

            is AddImplementEvent.UpdateImplementType.UpdateSelectedOperationType -> {
                updateSelectedOperationType(event.newSelectedOperationType)
            }
        }
    }

    private fun loadOperationTypeAndImplementType() {
        viewModelScope.launch {
            val result = getOperationTypeWithImplementUseCase(Unit)
            // The map keeps insertion order, so the first operation type is preselected. An empty
            // map leaves both the selection and the entity's operationType null.
            result.onSuccess { operationTypes: Map<OperationType, List<ImplementType>> ->
                setState { oldState ->
                    oldState.copy(
                        operationTypeAndImplementType = operationTypes,
                        selectedOperationType = operationTypes.keys.firstOrNull(),
                        vehicleDetailsEntity = oldState.vehicleDetailsEntity.copy(
                            operationType = operationTypes.keys.firstOrNull()?.id
                        )
                    )
                }
            }
            // On failure, the state is left as it was and only an error action is sent.
            if (result.exceptionOrNull() != null) {
                sendSingleAction { AddImplementAction.Error }
            }
        }
    }

    private fun updateSelectedImplementType(implementType: ImplementType) =
        setState { oldState ->
            oldState.copy(
                selectedImplementType = implementType,
                vehicleDetailsEntity = oldState.vehicleDetailsEntity.copy(
                    implementType = implementType.id
                ),
            )
        }


    private fun updateSelectedOperationType(operationType: OperationType) =
        setState { oldState ->
            oldState.copy(
                vehicleDetailsEntity = oldState.vehicleDetailsEntity.copy(
                    operationType = operationType.id,
                    implementType = null
                ),
                selectedOperationType = operationType,
                selectedImplementType = null
            )
        }

    private fun updateSectionControlOnOffStatus(value: Boolean) = viewModelScope.launch {
        val isFeatureEnabledResult: Result<Boolean> = checkSectionControlPremiumUseCase(Unit)
        // A failed premium check is handled like a missing subscription: the purchase dialog is
        // shown and nothing changes.
        if (isFeatureEnabledResult.isSuccess && isFeatureEnabledResult.getOrThrow()) {
            // Turning sections on always starts over with sections 1 and 2. Turning them off drops
            // all section data.
            val newState = if (value) {
                AddImplementSectionState(
                    sections = listOf(
                        SectionEntity.createEmptySectionEntity(1),
                        SectionEntity.createEmptySectionEntity(2)
                    )
                )
            } else {
                AddImplementSectionState()
            }
            setState { oldState ->
                oldState.copy(
                    implementStep = ImplementStep.SectionsTurnOnOff(
                        hasSections = value,
                        isStepReady = true
                    ),
                    vehicleDetailsEntity = getCurrentState().vehicleDetailsEntity.copy(
                        hasSections = value.asInt()
                    ),
                    addImplementSectionState = newState,
                )
            }
        } else {
            sendSingleAction { AddImplementAction.ShowBuySectionControlDialog }
        }
    }

    private fun updateSectionsAmount(value: Int) {
        val oldSectionsSize = getCurrentState().addImplementSectionState.sections.size
        // The count is clamped to 2..32. For example, with 4 sections a value of 6 appends
        // sections 5 and 6 at the default width, a value of 40 becomes 32, and a value of 1
        // becomes 2 and drops every section after the second.
        val newSectionsAmount = value.coerceIn(2..32)
        val listForUpdate = getCurrentState().addImplementSectionState.sections.toMutableList()
        if (newSectionsAmount > oldSectionsSize) {
            val amountNewSections: List<SectionEntity> = IntRange(
                1,
                newSectionsAmount - oldSectionsSize
            ).map {
                // Numbers continue from the current size, e.g. size 3 plus it = 1..2 gives 4 and
                // 5. This assumes existing sections are numbered 1..size.
                SectionEntity.createEmptySectionEntity().copy(
                    sectionNumber = oldSectionsSize + it,
                    sectionWidth = getCurrentState().addImplementSectionState.defaultWidth
                )
            }
            listForUpdate.addAll(amountNewSections)
        } else if (newSectionsAmount < oldSectionsSize) {
            // Trims from the tail, so the lowest-numbered sections and their widths are kept.
            listForUpdate.subList(newSectionsAmount, oldSectionsSize).clear()
        }

        // This has to be computed before setState. Afterwards the state already holds the new sum
        // and the snack bar would never show.
        val isWorkWidthChanged =
            getCurrentState().sectionsWorkWidth != listForUpdate.sumOf { it.sectionWidth }

        setState { oldState ->
            oldState.copy(
                vehicleDetailsEntity = oldState.vehicleDetailsEntity.copy(
                    coverageWidth = listForUpdate.sumOf { it.sectionWidth }
                ),
                addImplementSectionState = getCurrentState().addImplementSectionState.copy(
                    sections = listForUpdate,
                )
            )
        }
        if (oldSectionsSize != newSectionsAmount) {
            // Scrolling is requested only when the number of sections actually changed.
            sendSharedAction(AddImplementSharedAction.OnSmoothScroll)
        }
        if (isWorkWidthChanged) {
            sendSingleAction {
                AddImplementAction.ShowTotalWidthRecalculatedSnackBar
            }
        }
    }

    private fun updateSectionValue(value: SectionEntity) {
        // Sections are matched by sectionNumber, not by list position. With no match the list is
        // unchanged, but selectedSection still moves to value.sectionNumber.
        val indexOfChangingSection =
            getCurrentState().addImplementSectionState.sections.indexOfLast { section: SectionEntity ->
                section.sectionNumber == value.sectionNumber
            }
        val listForUpdate = getCurrentState().addImplementSectionState.sections.toMutableList()
        if (indexOfChangingSection != -1) {
            // The width is clamped to the range for the current length units before it reaches the
            // list or the working width.
            listForUpdate[indexOfChangingSection] = value.copy(
                sectionWidth = value.sectionWidth
                    .coerceIn(
                        AddImplementState.getSectionWidthRange(
                            state.value.lengthUnits
                        )
                    )
            )
        }
        val isWorkWidthChanged =
            getCurrentState().sectionsWorkWidth != listForUpdate.sumOf { it.sectionWidth }
        setState { oldState ->
            oldState.copy(
                vehicleDetailsEntity = oldState.vehicleDetailsEntity.copy(
                    coverageWidth = listForUpdate.sumOf { it.sectionWidth }
                ),
                addImplementSectionState = getCurrentState().addImplementSectionState.copy(
                    sections = listForUpdate,
                    selectedSectionNumber = value.sectionNumber
                )
            )
        }
        if (isWorkWidthChanged) {
            sendSingleAction {
                AddImplementAction.ShowTotalWidthRecalculatedSnackBar
            }
        }
    }

    private fun updateAllSectionWidth(value: Double) {
        val listForUpdate =
            getCurrentState().addImplementSectionState.sections.map { section: SectionEntity ->
                section.copy(
                    sectionWidth = value.coerceIn(
                        AddImplementState.getSectionWidthRange(
                            state.value.lengthUnits
                        )
                    )
                )
            }.toMutableList()
        val isWorkWidthChanged =
            getCurrentState().sectionsWorkWidth != listForUpdate.sumOf { it.sectionWidth }
        setState { oldState ->
            oldState.copy(
                vehicleDetailsEntity = oldState.vehicleDetailsEntity.copy(
                    coverageWidth = listForUpdate.sumOf { it.sectionWidth }
                ),
                addImplementSectionState = getCurrentState().addImplementSectionState.copy(
                    sections = listForUpdate,
                    defaultWidth = value.coerceIn(
                        AddImplementState.getSectionWidthRange(
                            state.value.lengthUnits
                        )
                    )
                )
            )
        }
        if (isWorkWidthChanged) {
            sendSingleAction {
                AddImplementAction.ShowTotalWidthRecalculatedSnackBar
            }
        }
    }

    private fun updateSectionDisengagePercentage(value: Int) {
        // The percentage is clamped to 0..100 and written to every section.
        val listForUpdate =
            getCurrentState().addImplementSectionState.sections.map { section ->
                section.copy(
                    disengagePercentage = value.coerceIn(0..100)
                )
            }
        setState { oldState ->
            oldState.copy(
                addImplementSectionState = getCurrentState().addImplementSectionState.copy(
                    sections = listForUpdate
                )
            )
        }
    }

    private fun updateSectionDisengageDistance(value: Double) {
        // The distance is written to every section as given, without clamping.
        val listForUpdate =
            getCurrentState().addImplementSectionState.sections.map { section ->
                section.copy(
                    disengageDistance = value
                )
            }
        setState { oldState ->
            oldState.copy(
                addImplementSectionState = getCurrentState().addImplementSectionState.copy(
                    sections = listForUpdate
                )
            )
        }
    }

    private fun updateSectionsTurnOnOffDirection() {}

    private fun tryUpdateAllSectionWidth(value: Double) {
        // On an empty list any() is false, so the width is applied directly. It is also applied
        // directly when every section already has this width; otherwise the user is asked to
        // confirm first.
        val isValueDifferFromOther =
            getCurrentState().addImplementSectionState.sections.any { section: SectionEntity ->
                section.sectionWidth != value
            }

        if (isValueDifferFromOther) {
            sendSingleAction {
                AddImplementAction.ApplyNewDefSectionWidth(value)
            }
        } else {
            updateAllSectionWidth(value)
        }
    }

    private fun updateDetailsStepDirection() {
        // With no implement type selected, the details step assumes sections are possible.
        val isSectionsAble = getCurrentState().selectedImplementType?.sectionable ?: true
        setState { oldState ->
            oldState.copy(
                implementStep = ImplementStep.Details(isSectionsAble = isSectionsAble),
            )
        }
    }

    private fun updateSelectedSectionNumber(value: Int) =
        setState { oldState ->
            oldState.copy(
                addImplementSectionState = getCurrentState().addImplementSectionState.copy(
                    selectedSectionNumber = value
                )
            )
        }

    private fun moveToImplementSte(step: ImplementStep) {
        setState { oldState ->
            oldState.copy(
                implementStep = step,
            )
        }
        // An arbitrary step is reached by returning to its screen id, the same way as moveToStep.
        sendSingleAction {
            AddImplementAction.MoveToPreviousScreen(step.screenId)
        }
    }

    /**
     * Progress becomes SUCCESS and the flow advances only after the sections are saved. A failure
     * leaves FAILED and the current step.
     */
    private suspend fun saveSections(sections: List<SectionEntity>) {
        val result = saveImplementSectionsUseCase(sections)
        if (result.exceptionOrNull() != null) {
            setState { oldState ->
                oldState.copy(
                    progressState = ProgressState.FAILED,
                )
            }
        }
        result.onSuccess { newState: Unit ->
            setState { oldState ->
                oldState.copy(
                    progressState = ProgressState.SUCCESS,
                )
            }.join()
            moveToNext()
        }
    }
}
