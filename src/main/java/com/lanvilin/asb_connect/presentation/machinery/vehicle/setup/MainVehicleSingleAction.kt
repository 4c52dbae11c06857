/*
 * Defines the one-off events the vehicle setup screen emits as a sealed hierarchy, so a `when`
 * over them can be exhaustive. The cases are closing, navigating up or back, navigating to a new
 * screen, showing an error, and closing with an installation and vehicle id result.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.annotation.StringRes
import androidx.navigation.NavDirections
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class MainVehicleSingleAction : ISingleAction {

    object Close : MainVehicleSingleAction()

    object NavigateUp : MainVehicleSingleAction()

    data class OnGoBack(val popToMainId: Int, val popToHintId: Int?) :
        MainVehicleSingleAction()

    data class NavigateToScreen(val mainDirection: NavDirections, val hintDirections: NavDirections?) :
        MainVehicleSingleAction()

    /**
     * `message` is a string resource id rather than literal text.
     */
    data class ShowError(@StringRes val message: Int) : MainVehicleSingleAction()

    data class CloseFragmentAndSetResult(val installationId: Int, val vehicleId: Int) :
        MainVehicleSingleAction()
}
