package com.lanvilin.asb_connect.presentation.connection.contract

import androidx.navigation.NavDirections
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ConnectionSingleAction : ISingleAction {
    /** The hint pane gets its own directions for the same step. */
    data class NavigateTo(
        val mainDirection: NavDirections,
        val hintDirections: NavDirections
    ) : ConnectionSingleAction()

    object GoBack : ConnectionSingleAction()
}
