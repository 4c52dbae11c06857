/*
 * Single actions for the select-installation screen, kept apart from its view state. They cover
 * navigation, dialogs, list scrolling and errors.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SelectInstallationAction : ISingleAction {
    data class ShowError(val error: Throwable) : SelectInstallationAction()
    data class ProceedInstallation(val asbInstallationEntity: ASBInstallationEntity) : SelectInstallationAction()
    data class ShowCreateProfileScreen(val vehicleId: Int) : SelectInstallationAction()
    /**
     * Actions that carry no data are singletons.
     */
    object ShowCreateVehicleScreen : SelectInstallationAction()
    object Close : SelectInstallationAction()
    object Finish : SelectInstallationAction()
    /**
     * Either id may be null, so the receiver must handle a result where no vehicle or no profile
     * was chosen.
     */
    data class FinishWithResult(val selectedVehicleId: Int?, val selectedProfileId: Int?) : SelectInstallationAction()
    data class ScrollToSelectedVehicle(val vehiclePosition: Int) : SelectInstallationAction()
    data class ScrollToSelectedProfile(val profilePosition: Int) : SelectInstallationAction()
    data class ShowValidationErrorDialog(val asbInstallationEntity: ASBInstallationEntity) : SelectInstallationAction()
}
