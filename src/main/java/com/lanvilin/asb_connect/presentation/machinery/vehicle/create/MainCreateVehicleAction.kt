/*
 * These are one-shot actions that the create-vehicle view model emits for its screen to carry out.
 * They cover closing, popping back to a destination id, navigating by NavDirections, offering the
 * power-steer profile option and showing an error.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.navigation.NavDirections
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class MainCreateVehicleAction : ISingleAction {

    object Close : MainCreateVehicleAction()

    object CloseFromFlow : MainCreateVehicleAction()

    data class OnGoBack(val popToId: Int) : MainCreateVehicleAction()

    data class MoveToPreviousScreen(val popToId: Int) : MainCreateVehicleAction()

    /**
     * Action to navigate to specific screen.
     *
     * @property direction The navigation direction to perform.
     */
    data class NavigateToScreen(
        val direction: NavDirections,
    ) : MainCreateVehicleAction()

    /**
     * The isSteerReady flag tells the screen whether steering is ready when the profile option is
     * shown.
     */
    data class ShowPowerSteerProfileOption(
        val isSteerReady: Boolean,
    ) : MainCreateVehicleAction()

    object ShowError: MainCreateVehicleAction()
}
