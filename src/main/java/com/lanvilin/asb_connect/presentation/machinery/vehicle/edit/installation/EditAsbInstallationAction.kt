/*
 * Defines the one-time actions the installation edit screen emits as ISingleAction: a close with a
 * flag for an exit dialog, a flow-driven close, dialogs carrying an installation entity or length
 * units, and an error text.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class EditAsbInstallationAction : ISingleAction {
    data class Close(val needShowExitDialog: Boolean) : EditAsbInstallationAction()
    /**
     * Carries no data, so one shared object is emitted each time.
     */
    object CloseFromFlow : EditAsbInstallationAction()
    data class ShowSendParamsToAsbDialog(val asbInstallationEntity: ASBInstallationEntity) : EditAsbInstallationAction()
    data class ShowValidationParamDialog(val lengthUnits: LengthUnits) : EditAsbInstallationAction()
    data class ShowError(val error: String) : EditAsbInstallationAction()
}
