/*
 * Runs the edit screen for one vehicle profile. Each screen event goes through handleEvent to a
 * private handler. The handler reads the Loaded state, writes back a modified copy with setState,
 * or sends one-shot actions such as errors, navigation and closing. Until the state is Loaded,
 * every handler except load and close returns without effect. Saving runs in order: validate,
 * upsert the details with a computed minimum turn radius, then save the sections, offer a
 * powersteer profile setup, or close. Section edits recompute coverageWidth as the sum of the
 * section widths and announce when that sum differs from the previous width.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypeByIdUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetPowersteerProfileListUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.dynamic_logger.DBInsertExceptionPoint
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.dynamic_logger.MachineryLogInfo
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * Starts in Loading. The internal use-case properties can be reached by other code in the module,
 * while the ones used only by the handlers here are private.
 */
class MainVehicleEditViewModel(
    stateHandle: SavedStateHandle,
    val vehicleId: Int,
    internal val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    internal val getCurrentDeviceUseCase: GetActiveDeviceReceiverUseCase,
    internal val getPowersteerProfileListUseCase: GetPowersteerProfileListUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val deleteVehicleDetailsUseCase: DeleteVehicleDataUseCase,
    private val validateVehicleDetailsEntityUseCase: ValidateVehicleDetailsEntityUseCase,
    private val deleteAsbInstallationUseCase: DeleteAsbInstallationUseCase,
    internal val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase,
    internal val getImplementTypeByIdUseCase: GetImplementTypeByIdUseCase,
    internal val getSectionsByImplementIdUseCase: GetSectionsByImplementIdUseCase,
    private val saveImplementSectionsUseCase: SaveImplementSectionsUseCase,
    internal val getRefBookSteerReadyBrandsUseCase: GetRefBookSteerReadyBrandsUseCase,
    private val dynamicLogger: DynamicLogger,
) : BaseMviViewModel<MainVehicleEditState, MainVehicleEditEvent, MainVehicleEditAction>(
    initialState = MainVehicleEditState.Loading,
    stateHandle = stateHandle,
) {
    /**
     * Returns the edited vehicle's name once the state is Loaded, and an empty string while
     * loading, so callers never handle null.
     */
    val name: String
        get() = (currentState as? MainVehicleEditState.Loaded)?.let {
            it.vehicleDetailsEntity.name
        }.orEmpty()

    /**
     * Reads the live state on every access, so it is null before loading finishes and reflects the
     * latest edit afterwards.
     */
    val vehicleDetailsEntity: VehicleDetailsEntity?
        get() = (currentState as? MainVehicleEditState.Loaded)?.vehicleDetailsEntity

    /**
     * Maps each event type to a single handler. Close is the only event processed without first
     * requiring the Loaded state.
     */
    override fun handleEvent(event: MainVehicleEditEvent) {
        when (event) {
            is MainVehicleEditEvent.Load -> {
                // Repeated Load events after a successful load do nothing, because load checks the
                // current state first.
                load()
            }

            is MainVehicleEditEvent.Save -> {
                save()
            }

            is MainVehicleEditEvent.Details -> {
                updateDetails(event)
            }

            is MainVehicleEditEvent.Delete -> {
                delete()
            }

            is MainVehicleEditEvent.ReloadProfiles -> {
                reloadProfiles()
            }

            is MainVehicleEditEvent.Measurement.SelectItem -> {
                selectItem(event.item)
            }

            is MainVehicleEditEvent.Measurement.UpdateMeasurement -> {
                updateMeasurement(event.value)
            }

            is MainVehicleEditEvent.Measurement.UpdateOffsetPosition -> {
                updateOffsetPosition(event.value)
            }

            is MainVehicleEditEvent.DeleteProfile -> {
                deleteProfile(event.asbInstallationEntity)
            }

            is MainVehicleEditEvent.Measurement.UpdateWheelCoeffs -> {
                updateWheelCoeffs(event.asymmetricity, event.steerScale)
            }

            is MainVehicleEditEvent.EditSectionParameters -> {
                updateSections(event)
            }

            is MainVehicleEditEvent.Close -> handleCloseEvent()
        }
    }

    /**
     * Skips fetching when the state is already Loaded, so re-subscribing screens do not reload and
     * overwrite unsaved edits.
     */
    private fun load() {
        if (currentState !is MainVehicleEditState.Loaded) {
            // The coroutine is tied to viewModelScope, so it is cancelled if the view model is
            // cleared mid-load.
            viewModelScope.launch {
                loadVehicleState()
            }
        }
    }

    private fun save() {
        // Every later setState in this method copies from this local snapshot rather than the live
        // state. The fields it writes back are therefore the ones captured when save began.
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        // Section widths are checked before anything else. On failure only an error is shown, and
        // shouldAvoidClick is never touched.
        if (currentState.isSectionsInvalid()) {
            sendSingleAction {
                MainVehicleEditAction.ShowError(R.string.asb_vehicle_section_width_error)
            }
            return
        }

        // Blocks repeated taps while the save is in flight. Within this method the InvalidData
        // branch and the failure branches set it back to false; the success paths end by sending Close.
        setState {
            currentState.copy(
                shouldAvoidClick = true,
            )
        }

        viewModelScope.launch {
            // Validation returns a result whose success carries either AllDataValid or
            // InvalidData. A failure of the call itself falls through to the generic save error at
            // the end.
            validateVehicleDetailsEntityUseCase(
                currentState.vehicleDetailsEntity,
            ).onSuccess { validationResult ->
                setState {
                    // Stores the validation outcome so the screen can mark invalid fields. The
                    // click guard stays on because the outcome is not yet handled.
                    currentState.copy(
                        vehicleValidationEntity = validationResult,
                        shouldAvoidClick = true,
                    )
                }

                when (validationResult) {
                    is VehicleValidationEntity.AllDataValid -> {
                        // minTurnRadius is not user-editable here. It is derived from the entity's
                        // own geometry each time the profile is saved.
                        val vehicleEntityToInsert = currentState.vehicleDetailsEntity.copy(
                            minTurnRadius = currentState
                                .vehicleDetailsEntity
                                .calculateMinimalTurnRadius(),
                        )

                        // The entity written contains the recomputed radius, but the state keeps
                        // the pre-save entity.
                        upsertVehicleDetailsUseCase(vehicleEntityToInsert)
                            .onSuccess {
                                // Sections are persisted only when the list is non-empty and the
                                // entity's hasSections flag is set. Otherwise the powersteer path
                                // below runs instead.
                                if (
                                    currentState.sectionState.sections.isNotEmpty() &&
                                    currentState.vehicleDetailsEntity.hasSections.asBoolean()
                                ) {
                                    val sectionsForUpdate = currentState.sectionState.sections
                                    // The screen closes whether or not saving the sections
                                    // succeeds, and no error is shown for a section save failure.
                                    saveImplementSectionsUseCase(sectionsForUpdate).onSuccess {
                                        sendSingleAction {
                                            MainVehicleEditAction.Close()
                                        }
                                    }.onFailure {
                                        sendSingleAction {
                                            MainVehicleEditAction.Close()
                                        }
                                    }
                                } else {
                                    // Picks the first profile flagged active. With several active
                                    // profiles, list order decides which one is offered.
                                    val powersteerProfile =
                                        currentState.powersteerProfiles.firstOrNull { it.isActive }
                                    // The controller setup prompt appears only when an active
                                    // profile exists and a powersteer device is present. In every
                                    // other case the screen just closes.
                                    if (
                                        powersteerProfile != null &&
                                        currentState.isPowersteerDeviceExist
                                    ) {
                                        sendSingleAction {
                                            MainVehicleEditAction.ShowSetupParamsToController(
                                                powersteerProfile,
                                            )
                                        }
                                    } else {
                                        sendSingleAction {
                                            MainVehicleEditAction.Close()
                                        }
                                    }
                                }
                            }.onFailure {
                                // Logs the vehicle's id, name and type before restoring the click
                                // guard and showing the error.
                                logDBException(currentState.vehicleDetailsEntity)
                                setState {
                                    currentState.copy(
                                        vehicleValidationEntity = validationResult,
                                        shouldAvoidClick = false,
                                    )
                                }
                                sendSingleAction {
                                    MainVehicleEditAction.ShowError(
                                        R.string.asb_error_couldnt_save_vehicle_profile,
                                    )
                                }
                            }
                    }

                    is VehicleValidationEntity.InvalidData -> {
                        // Invalid data re-enables the save button first, then routes the user to
                        // the screen that has to be corrected.
                        setState {
                            currentState.copy(shouldAvoidClick = false)
                        }
                        invalidDataMessageResolve(validationResult)
                    }
                }
            }.onFailure {
                setState {
                    currentState.copy(shouldAvoidClick = false)
                }
                sendSingleAction {
                    MainVehicleEditAction.ShowError(R.string.asb_error_couldnt_save_vehicle_profile)
                }
            }
        }
    }

    /**
     * Refreshes only the powersteer profile list for this vehicle. A failed fetch is ignored and
     * leaves the previous list in place.
     */
    private fun reloadProfiles() {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        viewModelScope.launch {
            getPowersteerProfileListUseCase(
                currentState.vehicleDetailsEntity.id,
            ).onSuccess { powersteerProfiles ->
                setState {
                    // Copies from the snapshot taken before the fetch, so detail edits made while
                    // the request is running are replaced by the snapshot values.
                    currentState.copy(
                        powersteerProfiles = powersteerProfiles,
                    )
                }
            }
        }
    }

    /**
     * Deletes the whole vehicle record and closes on success. Close is sent with its default
     * arguments, so no vehicle type accompanies it.
     */
    private fun delete() {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        viewModelScope.launch {
            deleteVehicleDetailsUseCase(
                currentState.vehicleDetailsEntity,
            ).onSuccess {
                sendSingleAction {
                    MainVehicleEditAction.Close()
                }
            }.onFailure {
                sendSingleAction {
                    MainVehicleEditAction.ShowError(R.string.asb_error_couldnt_perform_this_operation)
                }
            }
        }
    }

    /**
     * The Loaded check only guards the call. The deletion itself uses the entity passed in with
     * the event.
     */
    private fun deleteProfile(asbInstallationEntity: ASBInstallationEntity) {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        viewModelScope.launch {
            deleteAsbInstallationUseCase(
                asbInstallationEntity,
            ).onSuccess {
                // reloadProfiles reads the state again at this point, so the refreshed list
                // replaces the one that still showed the deleted profile.
                reloadProfiles()
            }.onFailure {
                sendSingleAction {
                    MainVehicleEditAction.ShowError(R.string.asb_error_couldnt_perform_this_operation)
                }
            }
        }
    }

    /**
     * Each detail event replaces exactly one part of the entity. The new entity is then written in
     * a single setState, so every branch must yield an entity.
     */
    private fun updateDetails(event: MainVehicleEditEvent.Details) {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        with(currentState) {
            val newVehicleDetails = when (event) {
                is MainVehicleEditEvent.Details.UpdateVehicleType -> {
                    vehicleDetailsEntity.copy(
                        type = event.type,
                    )
                }

                is MainVehicleEditEvent.Details.Name -> {
                    vehicleDetailsEntity.copy(
                        name = event.value,
                    )
                }

                is MainVehicleEditEvent.Details.Brand -> {
                    // For vehicles without the CAN flag, the brand is free text and is changed
                    // alone.
                    if (!vehicleDetailsEntity.isCan.asBoolean()) {
                        vehicleDetailsEntity.copy(
                            brand = event.value,
                        )
                    } else {
                        // For CAN vehicles the previous model and its reference-book id belonged
                        // to the old brand, so both are cleared.
                        vehicleDetailsEntity.copy(
                            brand = event.value,
                            model = "",
                            refBookModelId = null,
                        )
                    }
                }

                is MainVehicleEditEvent.Details.Model -> {
                    if (!vehicleDetailsEntity.isCan.asBoolean()) {
                        vehicleDetailsEntity.copy(
                            model = event.value,
                        )
                    } else {
                        // CAN vehicles also get their reference-book id re-resolved from the new
                        // model name.
                        updateSteerReadyModel(currentState, event.value)
                    }
                }

                is MainVehicleEditEvent.Details.Year -> {
                    vehicleDetailsEntity.copy(
                        yearOfManufacturing = event.value,
                    )
                }

                is MainVehicleEditEvent.Details.UpdateDriveType -> {
                    vehicleDetailsEntity.copy(
                        driveType = event.type,
                    )
                }

                is MainVehicleEditEvent.Details.Isobus -> {
                    // The boolean from the screen is stored as 1 or 0 in the integer isobus field.
                    vehicleDetailsEntity.copy(
                        isobus = if (event.value) 1 else 0,
                    )
                }

                is MainVehicleEditEvent.Details.ImplementType -> {
                    vehicleDetailsEntity.copy(
                        implementType = event.value,
                    )
                }

                is MainVehicleEditEvent.Details.OperationType -> {
                    vehicleDetailsEntity.copy(
                        operationType = event.value,
                    )
                }

                is MainVehicleEditEvent.Details.UpdateHitchType -> {
                    vehicleDetailsEntity.copy(
                        hitchType = event.hitchType,
                    )
                }

                is MainVehicleEditEvent.Details.UpdateReverseType -> {
                    // isReversible is stored as an integer, converted from the event's boolean.
                    vehicleDetailsEntity.copy(isReversible = event.isReverse.asInt())
                }
            }

            setState {
                copy(vehicleDetailsEntity = newVehicleDetails)
            }
        }
    }

    /**
     * The selected measurement type decides which entity field later updateMeasurement and
     * updateOffsetPosition calls change.
     */
    private fun selectItem(item: MeasurementType) {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        setState {
            currentState.copy(selectedMeasurementType = item)
        }
    }

    /**
     * The new value goes to whichever field getUpdatedEntity picks for the selected measurement
     * type. When that type has no field mapping, the same entity is written back unchanged.
     */
    private fun updateMeasurement(value: Double) {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        val updatedVehicle = getUpdatedEntity(value, currentState)
        setState {
            currentState.copy(
                vehicleDetailsEntity = updatedVehicle,
            )
        }
    }

    /**
     * Only OVERLAP and OFFSET have a position. Any other selected type returns without changing
     * state.
     */
    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        val newVehicleDetailsEntity: VehicleDetailsEntity
        when (currentState.selectedMeasurementType) {
            MeasurementType.OVERLAP -> {
                // Changing the side resets the overlap value to 0.0, so a distance measured for
                // one side is never carried over to the other.
                newVehicleDetailsEntity = currentState.vehicleDetailsEntity.copy(
                    overlap = currentState.vehicleDetailsEntity.overlap.copy(offsetPosition = offsetPosition, value = 0.0),
                )
            }

            MeasurementType.OFFSET -> {
                // A center position is refused with an error while the state reports center offset
                // as inactive. In that case the entity keeps its previous position.
                if (currentState.isCenterOffsetInactive && offsetPosition == OffsetPosition.CENTER) {
                    sendSingleAction {
                        MainVehicleEditAction.ShowErrorCenterOffsetWithReverse(R.string.asb_vehicle_implement_center_offset_with_reverse_error)
                    }
                    return
                } else {
                    // As with overlap, the offset value is reset to 0.0 whenever the side changes.
                    newVehicleDetailsEntity = currentState.vehicleDetailsEntity.copy(
                        offset = currentState.vehicleDetailsEntity.offset.copy(offsetPosition = offsetPosition, value = 0.0),
                    )
                }
            }

            else -> {
                // Returning here skips setState entirely.
                return
            }
        }
        setState {
            currentState.copy(
                vehicleDetailsEntity = newVehicleDetailsEntity,
            )
        }
    }

    /**
     * Both coefficients are written together. These are the values that the WHEEL_BASE and
     * WHEEL_ANGLE measurement updates reset.
     */
    private fun updateWheelCoeffs(asymmetricity: Double, steerScale: Double) {
        val currentState = currentState as? MainVehicleEditState.Loaded ?: return
        setState {
            currentState.copy(
                vehicleDetailsEntity = currentState.vehicleDetailsEntity.copy(
                    assymetricCoef = asymmetricity,
                    angleCoefficient = steerScale
                ),
            )
        }
    }

    /**
     * Returns a new entity and never calls setState itself. For example, with WHEEL_BASE selected
     * and 3.2 passed in, the result has wheelBase 3.2 and angleCoefficient 0.0, while every other
     * field is unchanged.
     */
    private fun getUpdatedEntity(
        value: Double,
        currentState: MainVehicleEditState.Loaded,
    ): VehicleDetailsEntity = when (
        currentState.selectedMeasurementType
    ) {
        // Changing the steering geometry resets the steer coefficient
        MeasurementType.WHEEL_BASE -> {
            currentState.vehicleDetailsEntity.copy(
                wheelBase = value,
            ).copy(
                angleCoefficient = 0.0,
            )
        }

        // Only the offset's value changes. Its position stays as set by updateOffsetPosition.
        MeasurementType.OFFSET -> {
            currentState.vehicleDetailsEntity.copy(
                offset = currentState.vehicleDetailsEntity.offset.copy(value = value),
            )
        }

        // Only the overlap's value changes, and its position is kept.
        MeasurementType.OVERLAP -> {
            currentState.vehicleDetailsEntity.copy(
                overlap = currentState.vehicleDetailsEntity.overlap.copy(value = value),
            )
        }

        // Sets coverageWidth directly. A later section edit recomputes it from the section widths.
        MeasurementType.WORK_WIDTH -> {
            currentState.vehicleDetailsEntity.copy(
                coverageWidth = value,
            )
        }

        // As with wheel base, a new average wheel angle sets angleCoefficient to 0.0.
        MeasurementType.WHEEL_ANGLE -> {
            currentState.vehicleDetailsEntity.copy(
                averageWheelAngle = value,
            ).copy(
                angleCoefficient = 0.0,
            )
        }

        MeasurementType.DISTANCE -> {
            currentState.vehicleDetailsEntity.copy(
                distance = value,
            )
        }

        // These types, and a missing selection, have no field to update, so the current entity is
        // returned as it is.
        MeasurementType.PASS_WIDTH,
        MeasurementType.NUMBER_OF_SECTIONS,
        null,
        -> {
            currentState.vehicleDetailsEntity
        }
    }

    /**
     * Decides where to send the user after validation fails.
     */
    private fun invalidDataMessageResolve(invalidDataEntity: VehicleValidationEntity.InvalidData) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        // Measurement errors are handled first. Only when the offset is the sole invalid
        // measurement and the vehicle is reversible is a specific message shown; any other
        // measurement problem opens the measurement screen.
        if (invalidDataEntity.isMeasurementsInvalid) {
            if (invalidDataEntity.isOnlyOffsetInvalid && currentState.vehicleDetailsEntity.isReversible.asBoolean()) {
                sendSingleAction {
                    MainVehicleEditAction.ShowErrorCenterOffsetWithReverse(R.string.asb_vehicle_implement_reverse_with_center_offset_error)
                }
            } else {
                sendSingleAction {
                    // Passes the entity's length units so the measurement screen can show values
                    // in the same units.
                    MainVehicleEditAction.NavigateToMeasurement(
                        currentState.vehicleDetailsEntity.lengthUnits,
                    )
                }
            }
        } else {
            // When measurements are valid but the data is not, the problem is in the details, so
            // the details screen is opened.
            sendSingleAction {
                MainVehicleEditAction.NavigateToDetails
            }
        }
    }

    /**
     * Routes each section editing event to its handler. Each handler requires the Loaded state.
     */
    private fun updateSections(event: MainVehicleEditEvent.EditSectionParameters) {
        when (event) {
            is MainVehicleEditEvent.EditSectionParameters.UpdateAllSectionsWidth -> {
                editAllSectionsWidth(event.value)
            }

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengageDistance -> {
                editDisengageDistance(event.value)
            }

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionDisengagePercentage -> {
                editDisengagePercentage(event.value)
            }

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionValue -> {
                editSectionValue(event.value)
            }

            is MainVehicleEditEvent.EditSectionParameters.UpdateSectionsAmount -> {
                editSectionAmount(event.value)
            }

            is MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionNumber -> {
                updateSelectedSectionNumber(event.value)
            }

            is MainVehicleEditEvent.EditSectionParameters.UpdateSelectedSectionMeasurementType -> {
                updateSelectedMeasurementType(event.value)
            }

            is MainVehicleEditEvent.EditSectionParameters.TryUpdateAllSectionsWidth -> {
                tryUpdateAllSectionWidth(event.value)
            }
        }
    }

    /**
     * Stores which section parameter the screen is editing. It only changes the UI selection, not
     * any section data.
     */
    private fun updateSelectedMeasurementType(value: SectionEditType) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        setState {
            currentState.copy(
                sectionState = currentState.sectionState.copy(selectedSectionType = value),
            )
        }
    }

    /**
     * Records the selected section number. No check is made that a section with that number
     * exists.
     */
    private fun updateSelectedSectionNumber(value: Int) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        setState {
            currentState.copy(
                sectionState = currentState.sectionState.copy(selectedSectionNumber = value)
            )
        }
    }

    /**
     * Grows or shrinks the list from its end. For example, with 4 sections and value 6, sections 5
     * and 6 are appended. A value of 40 is clamped to 32, and a value of 1 is clamped to 2, which
     * keeps only the first two entries.
     */
    private fun editSectionAmount(value: Int) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        val sectionsCurrentSize = currentState.sectionState.sections.size
        val newSectionsAmount = value.coerceIn(2..32)
        val listForUpdate = currentState.sectionState.sections.toMutableList()
        // New sections copy the first section's disengage settings. They fall back to 0.0 and 0
        // when the list is empty.
        val disableDistance = listForUpdate.firstOrNull()?.disableDistance ?: 0.0
        val disablePercentage = listForUpdate.firstOrNull()?.disablePercentage ?: 0

        if (newSectionsAmount > sectionsCurrentSize) {
            val newSectionsCount = newSectionsAmount - sectionsCurrentSize
            // New section numbers continue from the current size, which assumes existing sections
            // are numbered 1..size in list order.
            val newSections = (1..newSectionsCount).map { sectionNumber ->
                SectionEntity.createEmptySectionEntity().copy(
                    implementId = currentState.vehicleDetailsEntity.id,
                    sectionNumber = sectionsCurrentSize + sectionNumber,
                    sectionWidth = currentState.sectionState.defaultSectionWidth,
                    disablePercentage = disablePercentage,
                    disableDistance = disableDistance,
                )
            }
            listForUpdate.addAll(newSections)
        } else if (newSectionsAmount < sectionsCurrentSize) {
            // Clearing the subList view removes those entries from listForUpdate in place.
            listForUpdate.subList(newSectionsAmount, sectionsCurrentSize).clear()
        }

        // Compared before the state changes. For example, 3 sections of 2.0 with coverageWidth
        // 6.0, plus one new default section of 2.0, sums to 8.0, which differs, so the snackbar is
        // shown.
        val implementWidthCanChange =
            currentState.vehicleDetailsEntity.coverageWidth != listForUpdate.sumOf { it.sectionWidth }

        setState {
            currentState.copy(
                sectionState = currentState.sectionState.copy(sections = listForUpdate),
                vehicleDetailsEntity = currentState.vehicleDetailsEntity.copy(
                    coverageWidth = listForUpdate.sumOf { it.sectionWidth }
                ),
            )
        }
        if (implementWidthCanChange) {
            sendSingleAction {
                MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar
            }
        }
    }

    /**
     * Replaces one section with the edited copy from the screen, clamping its width to the range
     * for the entity's length units.
     */
    private fun editSectionValue(value: SectionEntity) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return

        val listForUpdate = currentState.sectionState.sections.toMutableList()
        // Matches by section number and takes the last match. If no section matches, the list is
        // unchanged, but the selected number and coverage width are still written.
        val indexForEdit =
            currentState.sectionState.sections.indexOfLast { it.sectionNumber == value.sectionNumber }
        if (indexForEdit != -1) {
            listForUpdate[indexForEdit] = value.copy(
                sectionWidth = value.sectionWidth.coerceIn(
                    MainVehicleEditState.getSectionWidthRange(
                        currentState.vehicleDetailsEntity.lengthUnits
                    )
                )
            )
        }

        // Compares the stored total with the new sum using exact Double equality. Any difference,
        // however small, triggers the snackbar.
        val implementWidthCanChange =
            currentState.vehicleDetailsEntity.coverageWidth != listForUpdate.sumOf { it.sectionWidth }

        setState {
            currentState.copy(
                sectionState = currentState.sectionState.copy(
                    sections = listForUpdate,
                    selectedSectionNumber = value.sectionNumber
                ),
                vehicleDetailsEntity = currentState.vehicleDetailsEntity.copy(
                    coverageWidth = listForUpdate.sumOf { it.sectionWidth }
                ),
            )
        }
        if (implementWidthCanChange) {
            sendSingleAction {
                MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar
            }
        }
    }

    /**
     * Applies one percentage to every section, clamped to 0..100. For example, 120 becomes 100 and
     * -5 becomes 0.
     */
    private fun editDisengagePercentage(value: Int) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        setState {
            currentState.copy(
                sectionState = currentState.sectionState.copy(
                    sections = currentState.sectionState.sections.map { item ->
                        item.copy(
                            disablePercentage = value.coerceIn(0..100),
                        )
                    },
                )
            )
        }
    }

    /**
     * Applies one disengage distance to every section. Unlike the percentage, the value is not
     * clamped.
     */
    private fun editDisengageDistance(value: Double) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        setState {
            currentState.copy(
                sectionState = currentState.sectionState.copy(
                    sections = currentState.sectionState.sections.map { item ->
                        item.copy(
                            disableDistance = value,
                        )
                    },
                )
            )
        }
    }

    /**
     * Sets every section to the same clamped width and makes that width the default for sections
     * added later.
     */
    private fun editAllSectionsWidth(value: Double) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        val listForUpdate = currentState.sectionState.sections.map {
            it.copy(
                sectionWidth = value.coerceIn(
                    MainVehicleEditState.getSectionWidthRange(
                        currentState.vehicleDetailsEntity.lengthUnits
                    )
                ),
            )
        }.toMutableList()

        // The new coverage width is the section count times the clamped width. For example, 4
        // sections at 1.5 give 6.0.
        val mutateImplementBase =
            currentState.vehicleDetailsEntity.copy(
                coverageWidth = listForUpdate.sumOf { it.sectionWidth }
            )
        val implementWidthCanChange =
            currentState.vehicleDetailsEntity.coverageWidth != listForUpdate.sumOf { it.sectionWidth }

        setState {
            currentState.copy(
                sectionState = currentState.sectionState.copy(
                    sections = listForUpdate,
                    defaultSectionWidth = value.coerceIn(
                        MainVehicleEditState.getSectionWidthRange(
                            currentState.vehicleDetailsEntity.lengthUnits
                        )
                    )
                ),
                vehicleDetailsEntity = mutateImplementBase,
            )
        }
        if (implementWidthCanChange) {
            sendSingleAction {
                MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar
            }
        }
    }

    /**
     * When any section's width differs from the requested value, the screen is asked to confirm
     * before existing widths are overwritten. Otherwise the change is applied directly.
     */
    private fun tryUpdateAllSectionWidth(value: Double) {
        val currentState = (currentState as? MainVehicleEditState.Loaded) ?: return
        // Compares against the unclamped value. With an empty section list no section differs, so
        // the change is applied directly and coverageWidth becomes 0.0, the sum of an empty list.
        if (currentState.sectionState.sections.any { it.sectionWidth != value }) {
            sendSingleAction {
                MainVehicleEditAction.ApplyNewDefSectionWidth(value)
            }
        } else {
            editAllSectionsWidth(value)
        }
    }

    /**
     * Builds the entity for a CAN vehicle's model change, without setting state.
     */
    private fun updateSteerReadyModel(
        currentState: MainVehicleEditState.Loaded,
        value: String,
    ): VehicleDetailsEntity {
        val refBookEntity = with(currentState.vehicleDetailsEntity) {
            // Looks up the reference-book entry whose brand equals the entity's current brand and
            // whose model equals the new value. The id is null when there is no match.
            currentState.refBooksList.find { it.brand == brand && it.model == value }?.id
        }
        return currentState.vehicleDetailsEntity.copy(
            model = value,
            refBookModelId = refBookEntity,
        )
    }

    /**
     * Close carries the vehicle type only when the edited entity differs from the snapshot. When
     * the state is not Loaded, both sides are null and no type is sent.
     */
    private fun handleCloseEvent() {
        val currentState = (currentState as? MainVehicleEditState.Loaded)
        val vehicleType =
            if (currentState?.snapshotEntity != currentState?.vehicleDetailsEntity) {
                // Reads the live state through the vehicleDetailsEntity property, which at this
                // point is the same Loaded state checked above.
                vehicleDetailsEntity?.type
            } else null
        sendSingleAction { MainVehicleEditAction.Close(vehicleType = vehicleType) }
    }

    /**
     * Sends one log record describing the vehicle whose upsert failed. The type is logged through
     * its toString form.
     */
    private fun logDBException(vehicleDetailsEntity: VehicleDetailsEntity) {
        val data = listOf(
            MachineryLogInfo.VehicleLogInfo(
                id = vehicleDetailsEntity.id,
                name = vehicleDetailsEntity.name,
                vehicleType = vehicleDetailsEntity.type.toString(),
            ),
        )

        val logData = DynamicLoggerData.LogDBInsertException(
            exceptionPoint = DBInsertExceptionPoint.DB_INSERT_EXCEPTION_EDIT_VEHICLE,
            machineryInfoLogs = data,
        )

        // Only the upsert failure branch of save calls this method.
        dynamicLogger.logDynamicEvent(logData)
    }
}
