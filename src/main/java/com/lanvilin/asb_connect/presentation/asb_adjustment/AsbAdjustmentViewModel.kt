/*
 * Drives a screen that reads the steering adjustment currently on the active device, lists saved
 * presets, and lets the user apply, copy, save or delete them. Each incoming event goes to one
 * private handler, and results are reported as one-shot actions, such as a success dialog or an
 * error, while the state moves between Idle, Loaded and LoadFail. Loading runs as a chain: saved
 * presets are fetched, then the device adjustment is read into a Loaded state, then the firmware
 * version filters the presets and sets the multi-algorithm flag. Several handlers act only when
 * the state is Loaded, and the preset status inside Loaded decides whether a save writes only to
 * the device or also stores the preset.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.domain.entity.firmware.isImuValidForAlgoV2
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AdjustmentError
import com.lanvilin.domain.usecase.asb.GetFirmwareVersionUseCase
import com.lanvilin.domain.usecase.steer_ajustment.DeleteAdjustmentPresetUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAsbAdjustmentPresetsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.ReadParams
import com.lanvilin.domain.usecase.steer_ajustment.SaveAsbAdjustmentToDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpsertAsbAdjustmentUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

/**
 * Starts in Idle. The context is used only to build localized preset names and the copy label
 * prefix.
 */
class AsbAdjustmentViewModel(
    stateHandle: SavedStateHandle,
    private val loadAsbAdjustmentFromDeviceUseCase: LoadAsbAdjustmentFromDeviceUseCase,
    private val saveAsbAdjustmentToDeviceUseCase: SaveAsbAdjustmentToDeviceUseCase,
    private val upsertAsbAdjustmentUseCase: UpsertAsbAdjustmentUseCase,
    private val getAsbAdjustmentPresetsUseCase: GetAsbAdjustmentPresetsUseCase,
    private val deleteAdjustmentPresetUseCase: DeleteAdjustmentPresetUseCase,
    private val getFirmwareVersionUseCase: GetFirmwareVersionUseCase,
    private val context: Context,
) : BaseMviViewModel<AdjustmentState, AdjustmentEvent, AdjustmentAction>(
    initialState = AdjustmentState.Idle,
    stateHandle = stateHandle
) {

    /**
     * Handlers return nothing. Their results reach the screen only through setState and
     * sendSingleAction.
     */
    override fun handleEvent(event: AdjustmentEvent) {
        when (event) {
            is AdjustmentEvent.Load -> loadAdjustmentPresets()
            is AdjustmentEvent.CreateNew -> onCreateNew()
            is AdjustmentEvent.SetToUpdate -> onSetToUpdate()
            is AdjustmentEvent.ShowFromPreset -> onShowFromPreset(event)
            is AdjustmentEvent.DeleteAdjustmentPreset -> {
                deletePreset(event.adjustment)
            }

            is AdjustmentEvent.Save -> {
                saveAdjustPreset(event.selectedAdjustment)
            }
        }
    }

    /**
     * Outside Loaded, the given adjustment is saved as it is, with no name check. In Loaded, the
     * selected adjustment's shown name is taken from its default preset's localized name if it has
     * one, or from its own name otherwise.
     */
    private fun saveAdjustPreset(adjustmentForSave: ASBAdjustmentEntity) {
        if (currentState !is AdjustmentState.Loaded) {
            saveAdjustment(adjustmentForSave)
            return
        }
        val currentState = currentState as AdjustmentState.Loaded
        val selectedAdjustment = currentState.selectedAdjustment

        val presetName = selectedAdjustment.defaultAsbAdjust?.let {
            it.getPresetName(context)
        } ?: selectedAdjustment.name

        // Strip the "copy" prefix before comparing with the name being saved
        val preparedPresetName = presetName
            .replace(context.getString(R.string.common_copy) + ": ", "")

        // An id of 0 marks a copy made by onCreateNew that has not been stored yet. Example:
        // copying preset Sport gives the name copy label + ": Sport" with id 0, and saving it as
        // Sport strips to Sport, matches, and is refused.
        if (preparedPresetName == adjustmentForSave.name && selectedAdjustment.id == 0) {
            sendSingleAction { AdjustmentAction.ExistingPresetError }
            setState {
                currentState.copy(
                    presetStepStatus = PresetStepStatus.ERROR
                )
            }
            return
        }
        // SET is reached only through onShowFromPreset. It writes the selected preset, not the
        // passed form values, to the device and leaves stored presets unchanged. Any other status
        // saves the form values and keeps the selected id and installation id, so the stored
        // record stays the same one.
        if (currentState.presetStepStatus == PresetStepStatus.SET) {
            setToASB(selectedAdjustment)
        } else {
            saveAdjustment(
                adjustmentForSave.copy(
                    id = selectedAdjustment.id,
                    asbInstallationId = selectedAdjustment.asbInstallationId,
                )
            )
        }
    }

    /**
     * Skipped while Loaded. Because of this, deletePreset first resets to Idle to force a reload.
     * On success the chain goes on to read the device adjustment.
     */
    private fun loadAdjustmentPresets() {
        if (currentState !is AdjustmentState.Loaded) {
            viewModelScope.launch {
                getAsbAdjustmentPresetsUseCase(Unit)
                    .onSuccess {
                        loadAdjustment(it)
                    }
                    .onFailure {
                        sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.LOAD_ERROR) }
                        // The state may have changed while the coroutine was suspended. If it is
                        // not Loaded, only the error action is sent and the state stays as it was.
                        if (currentState is AdjustmentState.Loaded) {
                            setState {
                                (currentState as AdjustmentState.Loaded).copy(
                                    presetStepStatus = PresetStepStatus.ERROR
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * Runs only after loadAdjustment has set Loaded. It reads the state again inside onSuccess
     * because it may have changed during the call. A failed firmware read leaves the state
     * unchanged.
     */
    private fun loadFirmwareVersion() {
        if (currentState is AdjustmentState.Loaded) {
            viewModelScope.launch {
                getFirmwareVersionUseCase(Unit)
                    .onSuccess { firmwareVersion ->
                        val loaded = currentState as AdjustmentState.Loaded
                        // Sets the multi-algorithm flag from the firmware's IMU check.
                        val isAlg2 = firmwareVersion.isImuValidForAlgoV2()
                        // Only presets of the selected adjustment's algorithm are offered
                        val presets = loaded.adjustmentPresets.filter {
                            it.algorithmType == loaded.selectedAdjustment.algorithmType
                        }
                        // Builds on the snapshot taken when the firmware result arrived. The
                        // preset list is replaced by its filtered version, so later handlers only
                        // see presets of that algorithm.
                        setState {
                            loaded.copy(
                                isMultipleAlgorithmAvaliable = isAlg2,
                                adjustmentPresets = presets
                            )
                        }
                    }
            }
        }
    }

    /**
     * Makes an unsaved copy of the current selection: id 0 and status SAVE_AND_SET, with the
     * preset list and the algorithm flag carried over.
     */
    private fun onCreateNew() {
        if (currentState is AdjustmentState.Loaded) {
            val currentState = currentState as AdjustmentState.Loaded
            val selectedAdjustment = currentState.selectedAdjustment
            val defaultAsbAdjust = selectedAdjustment.defaultAsbAdjust
            // Example: a selection named Rally with no default preset becomes copy label + ":
            // Rally". A blank name stays empty instead of becoming a bare prefix.
            val name = if (defaultAsbAdjust != null) {
                "${context.getString(R.string.common_copy)}: ${defaultAsbAdjust.getPresetName(context)}"
            } else if (selectedAdjustment.name.isBlank()) {
                ""
            } else {
                "${context.getString(R.string.common_copy)}: ${selectedAdjustment.name}"
            }
            setState {
                AdjustmentState.Loaded(
                    selectedAdjustment = selectedAdjustment.copy(
                        id = 0,
                        name = name,
                    ),
                    presetStepStatus = PresetStepStatus.SAVE_AND_SET,
                    adjustmentPresets = currentState.adjustmentPresets,
                    isMultipleAlgorithmAvaliable = currentState.isMultipleAlgorithmAvaliable,
                )
            }
        } else {
            // Outside Loaded there is nothing to copy. The screen gets a load error and moves to
            // LoadFail with a NullPointerException as its cause.
            sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.LOAD_ERROR) }
            setState {
                AdjustmentState.LoadFail(NullPointerException())
            }

        }
    }

    /**
     * Switches to REPLACE_AND_SET, and skips setState if that status is already set. A later save
     * then goes through saveAdjustment with the selected id, so the existing record is written
     * over.
     */
    private fun onSetToUpdate() {
        if (currentState is AdjustmentState.Loaded) {
            val currentState = currentState as AdjustmentState.Loaded
            if (currentState.presetStepStatus != PresetStepStatus.REPLACE_AND_SET) {
                setState {
                    currentState.copy(presetStepStatus = PresetStepStatus.REPLACE_AND_SET)
                }
            }
        }
    }

    /**
     * Shows a chosen preset in place of the current selection. Its SET status makes the next save
     * only push it to the device. Ignored when the state is not Loaded.
     */
    private fun onShowFromPreset(event: AdjustmentEvent.ShowFromPreset) {
        if (currentState is AdjustmentState.Loaded) {
            val currentState = currentState as AdjustmentState.Loaded
            setState {
                AdjustmentState.Loaded(
                    selectedAdjustment = event.adjustment,
                    adjustmentPresets = currentState.adjustmentPresets,
                    presetStepStatus = PresetStepStatus.SET,
                    isMultipleAlgorithmAvaliable = currentState.isMultipleAlgorithmAvaliable,
                )
            }
        }
    }

    /**
     * Writes to the device only. The preset store is not touched. On failure the status becomes
     * ERROR if the state is still Loaded.
     */
    private fun setToASB(selectedAdjustment: ASBAdjustmentEntity) {
        viewModelScope.launch {
            saveAsbAdjustmentToDeviceUseCase(selectedAdjustment)
                .onSuccess {
                    sendSingleAction { AdjustmentAction.ShowSuccessDialog }
                }
                .onFailure {
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.SAVING_ERROR) }
                    if (currentState is AdjustmentState.Loaded) {
                        setState {
                            (currentState as AdjustmentState.Loaded).copy(
                                presetStepStatus = PresetStepStatus.ERROR
                            )
                        }
                    }
                }
        }
    }

    /**
     * Reads the adjustment from the active device and pairs it with the presets fetched just
     * before. A failure moves to LoadFail and carries the error.
     */
    private fun loadAdjustment(savedPresets: List<ASBAdjustmentEntity>) {
        viewModelScope.launch {
            loadAsbAdjustmentFromDeviceUseCase.invoke(ReadParams.FromActiveDevice)
                .onSuccess {
                    val selectedPreset = it
                    setState {
                        // A new Loaded is built here rather than copied, so the status starts at
                        // LOADED.
                        AdjustmentState.Loaded(
                            selectedAdjustment = selectedPreset,
                            adjustmentPresets = savedPresets,
                            presetStepStatus = PresetStepStatus.LOADED,
                        )
                    }
                    // Must follow setState, because loadFirmwareVersion does nothing unless the
                    // state is already Loaded.
                    loadFirmwareVersion()
                }
                .onFailure { error ->
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.LOAD_ERROR) }
                    setState {
                        AdjustmentState.LoadFail(ex = error)
                    }
                }
        }
    }

    /**
     * The preset is stored only after the device write succeeds. If the device write fails, only
     * an error is shown and the stored presets and the state stay unchanged.
     */
    private fun saveAdjustment(selectedAdjustment: ASBAdjustmentEntity) {
        viewModelScope.launch {
            saveAsbAdjustmentToDeviceUseCase(selectedAdjustment)
                .onSuccess {
                    upsertAsbAdjustmentUseCase(selectedAdjustment)
                        .onSuccess {
                            sendSingleAction { AdjustmentAction.ShowSuccessDialog }
                        }
                        .onFailure { error ->
                            sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.SAVING_ERROR) }
                            // A failed store, after the device already took the values, moves the
                            // screen to LoadFail.
                            setState {
                                AdjustmentState.LoadFail(error)
                            }
                        }
                }
                .onFailure {
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.SAVING_ERROR) }
                }
        }
    }

    /**
     * The use case returns a count. A count of zero and a thrown failure both show
     * DELETE_PRESET_ERROR and keep the current state.
     */
    private fun deletePreset(adjustment: ASBAdjustmentEntity) {
        viewModelScope.launch {
            deleteAdjustmentPresetUseCase(adjustment)
                .onSuccess {
                    // A positive count means a row was removed. Returning to Idle lets the presets
                    // be fetched again right away, because loading is skipped while the state is
                    // Loaded.
                    if (it > 0) {
                        setState { AdjustmentState.Idle }
                        // Reloads both the preset list and the device adjustment, so the selection
                        // goes back to what the device holds.
                        loadAdjustmentPresets()
                    } else {
                        sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.DELETE_PRESET_ERROR) }
                    }
                }
                .onFailure {
                    sendSingleAction { AdjustmentAction.ShowError(AdjustmentError.DELETE_PRESET_ERROR) }
                }

        }

    }
}
