/*
 * Carries the two inputs the progress dialog sends its view model: SendInstallation with the
 * entity to apply, and TryAgain, a retry request with no payload.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class DialogProgressSettingsDialogEvent : IViewEvent {

    data class SendInstallation(val data: ASBInstallationEntity) : DialogProgressSettingsDialogEvent()

    object TryAgain : DialogProgressSettingsDialogEvent()
}
