/*
 * One-off commands for the steer-ready profile screen to carry out once, apart from its state.
 * They cover going on with a chosen profile, showing an error, going back, scrolling to a
 * selection and opening the create screens.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SteerReadyProfileSingleAction : ISingleAction {
    data class ProceedInstallation(val profile: ASBInstallationEntity) : SteerReadyProfileSingleAction()
    data class ShowError(val error: Throwable) : SteerReadyProfileSingleAction()
    object GoBack : SteerReadyProfileSingleAction()
    /**
     * vehiclePosition and profilePosition are positions in the shown lists to scroll to.
     */
    data class ScrollToSelectedVehicle(val vehiclePosition: Int) : SteerReadyProfileSingleAction()
    data class ScrollToSelectedProfile(val profilePosition: Int) : SteerReadyProfileSingleAction()
    object ShowCreateProfileScreen : SteerReadyProfileSingleAction()
    object ShowCreateVehicleScreen : SteerReadyProfileSingleAction()
}
