package com.lanvilin.asb_connect.presentation.machinery.base

/** The parent wizard's own buttons, handed to the child screen of the current step. */
sealed class MainVehicleSharedAction {
    object OnContinueClicked : MainVehicleSharedAction()
    object OnGoBackClicked : MainVehicleSharedAction()
}
