package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class AddImplementAction : ISingleAction {
    data class MoveToNextScreen(val directions: NavDirections) : AddImplementAction()
    data class MoveToPreviousScreen(@IdRes val popToId: Int) : AddImplementAction()
    /** Leaving the flow on the user's request; the user confirms losing the progress. */
    object Close : AddImplementAction()
    /** Leaving the flow once it is done. */
    object CloseFromFlow : AddImplementAction()
    object Error : AddImplementAction()
    object ShowErrorCenterOffsetWithReverse : AddImplementAction()
    object ShowBuySectionControlDialog : AddImplementAction()
    data class ApplyNewDefSectionWidth(val value: Double) : AddImplementAction()
    object ShowTotalWidthRecalculatedSnackBar : AddImplementAction()
}
