/*
 * Describes the states the progress dialog renders, each supplying a title string and icon
 * drawable that default to the applying-changes text and success icon. Failed keeps the entity and
 * overrides both. Success overrides only the title, keeping the success icon. InProgress uses the
 * defaults, though render hides its icon.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import androidx.annotation.DrawableRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.IViewState

internal sealed class DialogProgressSettingsDialogState : IViewState {

    open val titleRes: Int = R.string.applying_changes

    @DrawableRes
    open val iconRes: Int = R.drawable.ic_success

    data class Failed(
        val asbInstallationEntity: ASBInstallationEntity,
    ) :
        DialogProgressSettingsDialogState() {
        override val titleRes: Int get() = R.string.asb_failed_setup_parameters

        @get:DrawableRes
        override val iconRes: Int get() = R.drawable.ic_asb_failed_to_set_up
    }

    object Success : DialogProgressSettingsDialogState() {
        override val titleRes: Int get() = R.string.common_success
    }

    object InProgress : DialogProgressSettingsDialogState()
}
