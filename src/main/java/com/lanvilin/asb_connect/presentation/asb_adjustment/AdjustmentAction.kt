package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.domain.entity.steer_ajustment.AdjustmentError
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class AdjustmentAction : ISingleAction {

    data class ShowError(val error: AdjustmentError) : AdjustmentAction()

    object ShowSuccessDialog : AdjustmentAction()

    /** A new preset was given the name of the preset it was copied from. */
    object ExistingPresetError : AdjustmentAction()
}
