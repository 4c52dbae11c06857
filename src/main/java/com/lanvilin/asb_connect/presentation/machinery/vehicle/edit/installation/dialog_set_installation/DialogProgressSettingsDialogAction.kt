package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import com.lanvilin.ui.android_components.mvi.ISingleAction

/** The dialog takes no one-off actions; everything it shows comes from its state. */
internal sealed class DialogProgressSettingsDialogAction : ISingleAction
