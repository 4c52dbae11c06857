/*
 * Models the adjustment screen's view state: Idle before data exists, Loaded with the selection,
 * the preset list and the preset-step status, or LoadFail with an optional cause.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class AdjustmentState : IViewState {

    object Idle : AdjustmentState()

    data class Loaded(
        val selectedAdjustment: ASBAdjustmentEntity,
        val adjustmentPresets: List<ASBAdjustmentEntity>,
        val presetStepStatus: PresetStepStatus,
        val isMultipleAlgorithmAvaliable: Boolean = false
    ) : AdjustmentState()

    data class LoadFail(val ex: Throwable?) : AdjustmentState()

}
